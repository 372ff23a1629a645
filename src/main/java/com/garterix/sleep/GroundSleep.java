package com.garterix.sleep;

import com.garterix.downed.DownedHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sleep on the bare ground: crouched, looking down for {@link #START_TICKS}.
 */
public final class GroundSleep {

    private GroundSleep() {
    }

    /** Ticks of crouch-and-look-down before sleep starts (3 s). */
    public static final int START_TICKS = 60;
    /** Ticks of posture before the "can I sleep here?" overlay feedback (1 s). */
    public static final int HINT_TICKS = 20;
    /** Minimum looking-down angle (pitch) to trigger the sleep gesture. */
    public static final float MIN_PITCH = 60.0f;

    /**
     * Per-player count of consecutive posture ticks. A negative value is a cooldown: counting up
     * from -100 passes neither threshold for 120 ticks (-100 back to 20).
     */
    private static final Map<UUID, Integer> COUNTERS = new HashMap<>();

    public static void playerTick(final ServerPlayer player) {
        if (!SleepConfig.ENABLED.isTrue() || !SleepConfig.GROUND_SLEEP.isTrue()) {
            return;
        }
        // Dropping the count here means waking up or leaving spectator always starts a fresh 3 s
        // gesture.
        if (player.isSleeping() || player.isSpectator()) {
            COUNTERS.remove(player.getUUID());
            return;
        }
        // Every condition must hold on each tick. Any break resets the count, so the gesture has
        // to be held without interruption.
        final boolean posture = player.isShiftKeyDown()
                && player.getXRot() >= MIN_PITCH
                && player.onGround()
                && !player.isInWater()
                && player.getDeltaMovement().horizontalDistanceSqr() < 1.0E-4
                && !DownedHandler.isDowned(player);
        if (!posture) {
            COUNTERS.remove(player.getUUID());
            return;
        }
        // Counts from 1, so HINT_TICKS and START_TICKS fire on exactly the 20th and 60th tick of
        // the hold.
        final int ticks = COUNTERS.merge(player.getUUID(), 1, Integer::sum);
        if (ticks == HINT_TICKS) {
            // Tell the player *why* nothing happens (overlay = above the hotbar).
            final var eligibility = SleepHandler.eligibility(player);
            if (eligibility.problem() != null) {
                if (eligibility.problem().message() != null) {
                    player.sendOverlayMessage(eligibility.problem().message());
                }
                // The count is reset to -100 rather than removed. Holding the posture then stays
                // silent for 120 ticks before the check runs again.
                COUNTERS.put(player.getUUID(), -100); // suppress a spam of messages
                return;
            }
            // Hint toward the full 3 s gesture (rest-only gets its own message).
            player.sendOverlayMessage(Component.translatable(
                    eligibility.restOnly()
                            ? "message.brutally_realistic.sleep.rest_hint"
                            : "message.brutally_realistic.sleep.ground_hint"));
        } else if (ticks == START_TICKS) {
            // Removed before sleep starts, so the next gesture starts from zero.
            COUNTERS.remove(player.getUUID());
            SleepHandler.startGroundSleep(player);
        }
    }

    /**
     * Called when a player disconnects, so the map does not keep counters for players who are
     * gone.
     */
    public static void onLeave(final ServerPlayer player) {
        COUNTERS.remove(player.getUUID());
    }

    public static void clear() {
        COUNTERS.clear();
    }
}
