package com.garterix.weather.mud;

import com.garterix.body.hygiene.Washing;
import com.garterix.core.BR;
import com.garterix.physics.stamina.StaminaHandler;
import com.garterix.weather.WeatherAttachments;
import com.garterix.weather.WeatherBlocks;
import com.garterix.weather.WeatherConfig;
import com.garterix.weather.WeatherTriggers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** What walking on mud, muddy grass and puddles does to a player:
 *  a movement slow in mud, stamina drain, hygiene changes and a
 *  blocks-walked counter. */
public final class MudEffects {
    private MudEffects() {}

    /** Blocks walked in mud needed for the muddy boots trigger. */
    public static final int MUDDY_GOAL = 100;
    /** Stamina drained per horizontal block walked in mud. */
    public static final float STAMINA_PER_BLOCK = 0.3f;
    /** Hygiene change while walking in mud / on muddy grass / standing in a puddle. */
    public static final float MUD_HYGIENE_PER_SECOND = -0.5f;
    public static final float MUDDY_GRASS_HYGIENE_PER_SECOND = -0.2f;
    public static final float PUDDLE_HYGIENE_PER_SECOND = 0.2f;

    private static final Identifier SPEED_ID = BR.id("weather_mud_speed");

    /** What a player is standing in or on. */
    public enum Ground { NONE, MUD, MUDDY_GRASS, PUDDLE }

    /**
     * A puddle wins over mud; the feet block counts when it is itself mud, since the player then
     * stands inside it.
     */
    public static Ground groundAt(ServerPlayer player) {
        BlockPos at = player.blockPosition();
        BlockState inside = player.level().getBlockState(at);
        // A puddle takes precedence; otherwise mud at the feet or the
        // block below counts.
        if (Puddles.at(player.level(), player.getX(), player.getY(), player.getZ()) != null) {
            return Ground.PUDDLE;
        }
        BlockState below = inside.is(Blocks.MUD) ? inside : player.level().getBlockState(at.below());
        if (below.is(Blocks.MUD)) return Ground.MUD;
        if (below.is(WeatherBlocks.MUDDY_GRASS_BLOCK.get())) return Ground.MUDDY_GRASS;
        return Ground.NONE;
    }

    public static float speedMultiplier(Ground g) {
        // Only mud slows, to 70% speed; muddy grass and puddles leave speed unchanged.
        return g == Ground.MUD ? 0.7f : 1f;
    }

    /**
     * Last position per player, kept between ticks to measure distance walked; entries are cleared
     * in onLeave.
     */
    private static final Map<UUID, Vec3> LAST_POSITIONS = new HashMap<>();

    public static void tick(ServerPlayer player) {
        // The switches also clear the slow here, not just the walking
        // tracker: turning them off lifts the slow instead of leaving it
        // at whatever it was last tick.
        boolean active = WeatherConfig.ENABLED.isTrue() && WeatherConfig.MUD_ENABLED.isTrue()
                && !player.isCreative() && !player.isSpectator();
        Ground ground = active ? groundAt(player) : Ground.NONE;

        AttributeInstance move = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (move != null) {
            float mult = speedMultiplier(ground);
            if (mult == 1f) {
                move.removeModifier(SPEED_ID);
            } else {
                // Re-add rather than check-then-add: same id replaces
                // in place, so the slow tracks ground transitions without
                // ever duplicating.
                move.addOrUpdateTransientModifier(new AttributeModifier(SPEED_ID, mult - 1.0,
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
        }

        // The position is stored on every tick, even off mud, so the first step into mud measures
        // from a fresh point.
        Vec3 last = LAST_POSITIONS.put(player.getUUID(), player.position());
        if (last == null || ground == Ground.NONE) return;
        // Capped so a teleport doesn't count as a long walk.
        double walked = Math.min(8, Math.hypot(player.getX() - last.x, player.getZ() - last.z));
        // Steps under 0.2 blocks count as standing still and cost nothing.
        boolean moving = walked >= 0.2;
        switch (ground) {
            case MUD -> {
                if (moving) {
                    StaminaHandler.drain(player, (float) walked * STAMINA_PER_BLOCK);
                    Washing.adjust(player, MUD_HYGIENE_PER_SECOND);
                    count(player, walked);
                }
            }
            case MUDDY_GRASS -> {
                // No stamina drain, half credit toward the counter.
                if (moving) {
                    Washing.adjust(player, MUDDY_GRASS_HYGIENE_PER_SECOND);
                    count(player, walked * 0.5);
                }
            }
            // Standing in a puddle raises hygiene whether the player moves or not.
            case PUDDLE -> Washing.adjust(player, PUDDLE_HYGIENE_PER_SECOND);
        }
    }

    private static void count(ServerPlayer player, double blocks) {
        WeatherAttachments.Progress p = WeatherAttachments.PROGRESS.get(player);
        // Rounded per call: a 0.4 block step adds 0, while 0.6 adds 1.
        int total = p.muddyBlocks() + (int) Math.round(blocks);
        WeatherAttachments.PROGRESS.set(player, p.withMuddyBlocks(total));
        // Fires on every counted step once the total reaches 100, not just the first time.
        if (total >= MUDDY_GOAL) WeatherTriggers.MUDDY_BOOTS.get().trigger(player);
    }

    /**
     * Without this the map keeps a stale position and the first step after rejoining measures from
     * it.
     */
    public static void onLeave(ServerPlayer player) {
        LAST_POSITIONS.remove(player.getUUID());
    }
}
