package com.garterix.physics.stamina;

import com.garterix.body.BodyAttachments;
import com.garterix.body.BodyData;
import com.garterix.body.ailment.AilmentType;
import com.garterix.body.effect.BodyEffects;
import com.garterix.core.BR;
import com.garterix.core.tier.Tier;
import com.garterix.core.tier.TierTracker;
import com.garterix.physics.PhysicsAttachments;
import com.garterix.physics.PhysicsConfig;
import com.garterix.physics.PhysicsEffects;
import com.garterix.physics.weight.MassRegistry;
import com.garterix.physics.weight.WeightHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Stamina against the live {@link PhysicsConfig#ENABLED} switch. Mining, attacking and placing drain
 * the value directly; this drives the cumulative side — sprinting, swimming, climbing, carrying — and
 * regeneration, and pushes the multipliers out as attributes.
 */
public final class StaminaHandler {
    public static final String STAT_STAMINA = "stamina";

    /**
     * Fixed ids, so each tick replaces the previous modifier instead of stacking another.
     */
    private static final Identifier MINING_ID = BR.id("stamina_mining");
    private static final Identifier ATTACK_ID = BR.id("stamina_attack");

    /** Ticks of quiet before regeneration begins. */
    private static final int REGEN_DELAY = 20;
    /** Ticks the winded state lasts once stamina hits zero. */
    private static final int WINDED_TICKS = 40;
    /** Ticks between write-backs to the attachment. */
    private static final int SYNC_INTERVAL = 5;

    /**
     * Per-player working state, kept off the attachment on the hot path. It is written back every
     * {@link #SYNC_INTERVAL} ticks and when the player leaves.
     */
    private static final Map<UUID, Transient> STATES = new HashMap<>();

    private static final class Transient {
        /**
         * Replaced by the attachment value when the entry is created.
         */
        float stamina = StaminaModel.MAX;
        int regenDelay;
        /** {@code >= gameTime} while winded. */
        long windedUntil = Long.MIN_VALUE;
        /**
         * Long.MIN_VALUE lets the first pant play at once. The same start value for windedUntil
         * means not winded.
         */
        long nextPant = Long.MIN_VALUE;
        /** Ticks since the last write-back. */
        int syncCounter;

        boolean loaded;
    }

    private StaminaHandler() {}

    private static Transient state(ServerPlayer player) {
        // Built lazily from the attachment. Only stamina is loaded, so a saved regen delay
        // restarts at zero.
        return STATES.computeIfAbsent(player.getUUID(), uuid -> {
            var fresh = new Transient();
            fresh.stamina = PhysicsAttachments.STAMINA.get(player).stamina();
            fresh.loaded = true;
            return fresh;
        });
    }

    /** Whether stamina applies: physics and stamina enabled, and the player not in creative or spectator. */
    public static boolean enabled(Player player) {
        return PhysicsConfig.ENABLED.isTrue() && PhysicsConfig.STAMINA_ENABLED.isTrue()
                && !player.isCreative() && !player.isSpectator();
    }

    public static float current(ServerPlayer player) {
        // Disabled players read as full without creating a cache entry.
        return enabled(player) ? state(player).stamina : StaminaModel.MAX;
    }

    public static boolean isWinded(ServerPlayer player) {
        return enabled(player) && state(player).windedUntil >= player.level().getGameTime();
    }

    /** Extra multiplier on stamina regeneration; identity by default. */
    public static java.util.function.ToDoubleFunction<ServerPlayer> REGEN_BONUS = player -> 1.0;

    /** Drains directly. Used by the event handlers that know their own cost; {@link #tick} does the rest. */
    public static void drain(ServerPlayer player, float amount) {
        // Checked before state(), so disabled players never get an entry. Zero and negative
        // amounts are ignored.
        if (!enabled(player) || amount <= 0f) {
            return;
        }
        var state = state(player);
        // Floored at zero only; tick clamps to the live ceiling.
        state.stamina = Math.max(0f, state.stamina - amount);
        state.regenDelay = REGEN_DELAY;
    }

    public static void tick(ServerPlayer player) {
        // Multipliers of 1 remove both modifiers. The cached stamina is left as it was.
        if (!enabled(player)) {
            // Switched off: reset the attributes and the winded effect.
            set(player, Attributes.BLOCK_BREAK_SPEED, MINING_ID, 1);
            set(player, Attributes.ATTACK_DAMAGE, ATTACK_ID, 1);
            BodyEffects.applyBoolean(player, PhysicsEffects.WINDED, false, 0);
            return;
        }

        var state = state(player);
        var level = player.level();
        long now = level.getGameTime();
        var data = BodyAttachments.BODY.get(player);

        // The live ceiling
        var body = TierTracker.current(player, "core_temperature");
        var thirst = TierTracker.current(player, "thirst");
        var fatigue = TierTracker.current(player, "fatigue");

        // Example: hot and dehydrated give 100 - 25 - 30 = 45. The nutrition penalty comes
        // afterwards, so the floor of 20 is applied again below.
        float max = StaminaModel.max(
                body.ordinal() >= Tier.DANGER.ordinal(),
                thirst.ordinal() >= Tier.DANGER.ordinal(),
                hasCold(data),
                fatigue == Tier.CRITICAL);
        // Under-eating narrows the ceiling.
        max -= com.garterix.food.nutrition.NutritionHandler.staminaMaxPenalty(player);
        max = Math.max(20f, max);

        float drain = 0f;
        // 1.0E-4 is the square of 0.01 blocks per tick of horizontal speed.
        boolean moving = player.getDeltaMovement().horizontalDistanceSqr() > 1.0E-4;
        if (player.isSprinting() && moving) {
            drain += 0.2f;
        }
        if (player.isSwimming() || (player.isInWater() && moving && !player.onGround())) {
            drain += 0.1f;
        }
        // Climbing costs only while rising.
        if (player.onClimbable() && player.getDeltaMovement().y > 0.01) {
            drain += 0.1f;
        }

        float carried = com.garterix.physics.carry.CarryHandler.carriedMass(player)
                + com.garterix.downed.DownedHandler.carriedEntityMass(player);
        // Example: 40 kg costs 40 / 20 = 2 per second, 0.1 per tick.
        if (carried > 0f) {
            // Carried load costs per second, spread over the ticks.
            drain += StaminaModel.carryCostPerSecond(carried) / 20f;
        }
        if (WeightHandler.tier(player) == Tier.CRITICAL && moving) {
            // Moving while overloaded costs a little extra
            drain += 0.05f;
        }

        // Any drain this tick, or one from drain(), resets the delay. Regeneration needs 20 quiet
        // ticks in a row.
        if (drain > 0f) {
            state.stamina -= drain;
            state.regenDelay = REGEN_DELAY;
        } else if (state.regenDelay > 0) {
            state.regenDelay--;
        } else {
            // Per-second rate, divided by 20 for one tick.
            state.stamina += StaminaModel.regenPerSecond(
                    PhysicsConfig.STAMINA_REGEN.getDouble(),
                    moving, player.isSprinting(), data.fatigue(), thirst.ordinal() >= Tier.DANGER.ordinal(),
                    player.hasEffect(com.garterix.fire.FireEffects.smoked()),
                    com.garterix.physics.weight.WeightHandler.staminaRegenMultiplier(player)
                            * (float) REGEN_BONUS.applyAsDouble(player)) / 20f;
        }

        // Also pulls stamina down when the ceiling has dropped.
        state.stamina = StaminaModel.clamp(state.stamina, max);

        var tier = StaminaModel.tier(state.stamina);

        // Low stamina stops sprinting
        if (tier.ordinal() >= Tier.DANGER.ordinal() && player.isSprinting()) {
            player.setSprinting(false);
        }

        // Hitting zero makes the player winded
        if (state.stamina <= 0f) {
            // The trigger and message fire only on entering the winded state. Each tick at zero
            // pushes the end 40 ticks further, so winded lasts 40 ticks past the last tick at
            // zero.
            if (state.windedUntil < now) {
                com.garterix.physics.PhysicsTriggers.WINDED.get().trigger(player);
                player.sendOverlayMessage(Component.translatable("message.brutally_realistic.physics.winded"));
            }
            state.windedUntil = now + WINDED_TICKS;
        }
        boolean winded = state.windedUntil >= now;
        BodyEffects.applyBoolean(player, PhysicsEffects.WINDED, winded, 0);

        if (tier.ordinal() >= Tier.DANGER.ordinal() && now >= state.nextPant) {
            // Played at the player's position for everyone in range, the player included.
            level.playSound(null, player.blockPosition(), com.garterix.physics.PhysicsSounds.PANT.get(),
                    SoundSource.PLAYERS, 0.6f, 1f);
            // At most one pant every 60 ticks while in danger or worse.
            state.nextPant = now + 60L;
        }

        // The attributes step at tier boundaries
        set(player, Attributes.BLOCK_BREAK_SPEED, MINING_ID, StaminaModel.miningMultiplier(tier));
        set(player, Attributes.ATTACK_DAMAGE, ATTACK_ID, StaminaModel.attackMultiplier(tier));

        // Write back to the attachment only every few ticks, and only when it changed.
        if (++state.syncCounter >= SYNC_INTERVAL) {
            state.syncCounter = 0;
            var synced = PhysicsAttachments.STAMINA.get(player);
            // A change in regen delay alone causes no write-back. The tier is also updated only on
            // these ticks.
            if (Math.abs(synced.stamina() - state.stamina) > 0.01f || synced.max() != max) {
                PhysicsAttachments.STAMINA.set(player, synced.with(state.stamina, max, state.regenDelay));
            }
            TierTracker.update(player, STAT_STAMINA, tier);
        }
    }

    private static boolean hasCold(BodyData data) {
        for (var ailment : data.ailments()) {
            if (ailment.type() == AilmentType.COLD) {
                return true;
            }
        }
        return false;
    }

    /**
     * Jumping costs a flat amount.
     */
    public static void onJump(LivingEntity entity) {
        if (entity instanceof ServerPlayer player && enabled(player)) {
            drain(player, 3f);
        }
    }

    /**
     * Attacking: drains by the weapon's mass. Returns {@code false} to cancel when winded.
     */
    public static boolean onAttack(net.minecraft.world.entity.player.Player player) {
        if (!(player instanceof ServerPlayer sp) || !enabled(sp)) {
            return true;
        }
        // A winded attack is cancelled before any cost is taken.
        if (isWinded(sp)) {
            return false;
        }
        drain(sp, StaminaModel.attackCost(MassRegistry.massOf(sp.getMainHandItem())));
        return true;
    }

    /**
     * Mining: drains by the block's hardness, eased by the tool's destroy speed. Returns {@code false}
     * to cancel when winded.
     */
    public static boolean onBlockBreak(net.minecraft.world.entity.player.Player player, BlockPos pos) {
        if (!(player instanceof ServerPlayer sp) || !enabled(sp)) {
            return true;
        }
        if (isWinded(sp)) {
            return false;
        }
        var state = sp.level().getBlockState(pos);
        // Unbreakable blocks report negative hardness, which miningCost turns into zero cost.
        float hardness = state.getDestroySpeed(sp.level(), pos);
        float efficiency = sp.getDestroySpeed(state);
        drain(sp, StaminaModel.miningCost(hardness, efficiency,
                PhysicsConfig.MINING_COST_MULTIPLIER.getDouble()));
        return true;
    }

    /**
     * Placing. Not gated; drains by the placed block's mass.
     */
    public static void onBlockPlaced(ServerPlayer player, net.minecraft.world.level.block.state.BlockState placed) {
        // A winded player can still place blocks.
        if (enabled(player)) {
            drain(player, StaminaModel.placeCost(MassRegistry.massOf(placed)));
        }
    }

    /**
     * Writes the cached state back to the attachment and drops it.
     */
    public static void onLeave(ServerPlayer player) {
        // Removed first, so a second call finds nothing and writes nothing.
        var dropped = STATES.remove(player.getUUID());
        if (dropped == null) {
            return;
        }
        var data = PhysicsAttachments.STAMINA.get(player);
        // Keeps the stored ceiling and clamps the stamina to it.
        PhysicsAttachments.STAMINA.set(player, data.with(dropped.stamina, data.max(), dropped.regenDelay));
    }

    /** Drops the old player's cache; a death restores full stamina. The cache is rebuilt lazily from the
     *  new player's attachment. */
    public static void onClone(ServerPlayer original, ServerPlayer created, boolean wasDeath) {
        // Cache changes since the last write-back are discarded, not written.
        STATES.remove(original.getUUID());
        if (wasDeath) {
            PhysicsAttachments.STAMINA.set(created, StaminaData.FULL);
        }
    }

    private static void set(ServerPlayer player, net.minecraft.core.Holder<Attribute> attribute, Identifier id,
            double multiplier) {
        // Players without the attribute are skipped.
        var inst = player.getAttribute(attribute);
        if (inst == null) {
            return;
        }
        // A multiplier of 1 removes the modifier. Otherwise ADD_MULTIPLIED_TOTAL adds multiplier
        // minus one: 0.7 becomes -0.3, scaling the total by 0.7.
        if (Math.abs(multiplier - 1.0) < 1e-6) {
            inst.removeModifier(id);
        } else {
            inst.addOrUpdateTransientModifier(
                    new AttributeModifier(id, multiplier - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }
}
