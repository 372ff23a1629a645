package com.garterix.fire.smoke;

import com.garterix.core.data.BRDamageTypes;
import com.garterix.core.tier.Tier;
import com.garterix.fire.FireBlocks;
import com.garterix.fire.FireConfig;
import com.garterix.fire.FireEffects;
import com.garterix.fire.FireSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;

/**
 * Tracks how long each player has been breathing smoke: with the eyes inside a
 * {@link FireBlocks#SMOKE} block (or when marked by {@link #mark}) the timer climbs 1 per
 * tick; in clean air it drops by 2 per tick. The timer maps to a tier: discomfort gives the
 * {@code smoked} effect, danger adds coughing and damage, critical adds darkness and faster
 * damage.
 */
public final class SmokeExposure {
    /** Ticks of exposure at which the danger tier starts. */
    public static final int DANGER_TICKS = 100;
    /** Ticks of exposure at which the critical tier starts. */
    public static final int CRITICAL_TICKS = 400;

    /**
     * ticks is kept above zero while present; the entry is removed as soon as it would drop to
     * zero or below.
     */
    private static final class Exposure {
        int ticks;
        /** Set by {@link #mark}; consumed on the next server tick. */
        boolean insideThisTick;
    }

    /**
     * Keyed by UUID so the timer survives respawn and dimension changes; clear() drops it.
     */
    private static final Map<UUID, Exposure> EXPOSURES = new HashMap<>();

    private SmokeExposure() {
    }

    /** Counts the entity as inside smoke for the current tick, as if its eyes were in a smoke block. */
    public static void mark(final Entity entity) {
        // Spectators are never marked; non-player living entities get an entry too, but only
        // players are ticked here.
        if (entity instanceof LivingEntity living && !living.isSpectator()) {
            EXPOSURES.computeIfAbsent(living.getUUID(), id -> new Exposure()).insideThisTick = true;
        }
    }

    public static void serverTick(final ServerPlayer player) {
        // The smoke check uses the block containing the eye position, so standing with only feet
        // in smoke does not count.
        final boolean inSmoke = !player.isSpectator() && player.isAlive()
                && player.level().getBlockState(BlockPos.containing(player.getEyePosition()))
                        .is(FireBlocks.SMOKE.get());
        Exposure exposure = EXPOSURES.get(player.getUUID());
        if (exposure == null) {
            if (!inSmoke) {
                return; // don't allocate for a player who never breathes smoke
            }
            exposure = new Exposure();
            EXPOSURES.put(player.getUUID(), exposure);
        }
        // A mark from this tick is consumed here, so marking lasts exactly one server tick.
        if (inSmoke || exposure.insideThisTick) {
            exposure.insideThisTick = false;
            exposure.ticks++;
        } else {
            // Recovery runs at twice the rate of buildup: 100 ticks of exposure clear after 50
            // ticks of clean air.
            exposure.ticks -= 2;
            if (exposure.ticks <= 0) {
                EXPOSURES.remove(player.getUUID());
                return;
            }
        }
        // apply runs on exposure ticks and recovery ticks alike, so effects persist while the
        // timer drains.
        apply(player, exposure.ticks);
    }

    /** True when smoke damage is on and the player's exposure has reached the danger tier. */
    public static boolean blocksRegen(final ServerPlayer player) {
        // Uses the stored timer, so regeneration stays blocked during recovery until it falls
        // below 100.
        return FireConfig.SMOKE_DAMAGE.isTrue() && ticks(player) >= DANGER_TICKS;
    }

    public static int ticks(final ServerPlayer player) {
        final Exposure exposure = EXPOSURES.get(player.getUUID());
        return exposure == null ? 0 : exposure.ticks;
    }

    /**
     * Ranges: up to 0 OK, 1 to 99 discomfort, 100 to 399 danger, 400 and more critical.
     */
    public static Tier tier(final int ticks) {
        if (ticks <= 0) {
            return Tier.OK;
        }
        if (ticks < DANGER_TICKS) {
            return Tier.DISCOMFORT;
        }
        if (ticks < CRITICAL_TICKS) {
            return Tier.DANGER;
        }
        return Tier.CRITICAL;
    }

    private static void apply(final ServerPlayer player, final int ticks) {
        final Tier tier = tier(ticks);
        final ServerLevel level = player.level();
        if (tier == Tier.OK) {
            return;
        }

        // Effect level tracks the tier; short duration so clearing smoke clears the effect too.
        final int amplifier = tier == Tier.DISCOMFORT ? 0 : (tier == Tier.DANGER ? 1 : 2);
        // The 60-tick duration is refreshed every tick, so the effect lapses about 3 seconds after
        // apply stops being called.
        player.addEffect(new MobEffectInstance(FireEffects.smoked(), 60, amplifier, true, true));

        if (tier.ordinal() >= Tier.DANGER.ordinal()) {
            // Damage falls on exact multiples of the timer: every 40 ticks in danger, every 20 in
            // critical. Because recovery subtracts 2, even timers can still hit a multiple while
            // draining.
            if (FireConfig.SMOKE_DAMAGE.isTrue() && ticks % (tier == Tier.CRITICAL ? 20 : 40) == 0) {
                player.hurtServer(level, BRDamageTypes.source(level, BRDamageTypes.SMOKE), 1.0F);
            }
            // Coughing is tied to the same timer, so at tick 400 damage and cough happen together.
            if (ticks % 40 == 0) {
                level.playSound(null, player.blockPosition(), FireSounds.COUGH.get(), SoundSource.PLAYERS,
                        0.8F, 0.9F + level.getRandom().nextFloat() * 0.2F);
            }
            if (tier == Tier.CRITICAL) {
                // Critical exposure also darkens the view.
                player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, true, false));
            }
        }
    }

    /**
     * Drops the timer outright, skipping recovery.
     */
    public static void clear(final ServerPlayer player) {
        EXPOSURES.remove(player.getUUID());
    }
}
