package com.garterix.core.skill;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Repeat-XP decay: when a source has already earned {@link #REPEAT_THRESHOLD}
 * times in a rolling 10-minute window, each further grant is reduced by
 * {@link #REPEAT_FACTOR}. Counted per player and per source.
 */
public final class SkillXp {

    /** Rolling repeat window: 10 minutes of game ticks. */
    public static final int REPEAT_WINDOW_TICKS = 12_000;
    /** Grants at or beyond this many in the window decay. */
    public static final int REPEAT_THRESHOLD = 10;
    /** Multiplier applied to over-threshold grants. */
    public static final float REPEAT_FACTOR = 0.5f;

    private static final class Tracker {
        /** Game-tick time; far in the past so the first award is never throttled. */
        long lastTick = Long.MIN_VALUE / 2;
        final Deque<Long> recent = new ArrayDeque<>();
        /** Fractional XP carried between awards. */
        float fraction;
    }

    /**
     * Kept in memory only; it resets on restart and is not thread-safe.
     */
    private static final Map<UUID, Map<String, Tracker>> TRACKERS = new HashMap<>();

    private SkillXp() {}

    /** The decay formula on its own: halve once {@code recentCount} hits the threshold. Pure math. */
    public static float decayed(float amount, int recentCount) {
        return recentCount >= REPEAT_THRESHOLD ? amount * REPEAT_FACTOR : amount;
    }

    /**
     * Grants {@code amount} XP to {@code skill}, decayed, with a per-source
     * cooldown.
     *
     * @return the whole XP actually granted (0 when on cooldown)
     */
    public static int award(ServerPlayer player, SkillType skill, float amount,
                            String source, int cooldownTicks) {
        long now = player.level().getGameTime();
        var bySource = TRACKERS.computeIfAbsent(player.getUUID(), u -> new HashMap<>());
        Tracker tracker = bySource.computeIfAbsent(source, s -> new Tracker());

        // Computed as a difference so the first award (lastTick far in the past) never overflows
        // and always passes.
        if (now - tracker.lastTick < cooldownTicks) {
            return 0;
        }
        // Set before the decay check, so a decayed grant still starts the cooldown.
        tracker.lastTick = now;

        // Drops grants older than the window, so the deque holds only recent ones, oldest first.
        while (!tracker.recent.isEmpty() && now - tracker.recent.peekFirst() > REPEAT_WINDOW_TICKS) {
            tracker.recent.pollFirst();
        }
        // The count is taken before adding this grant, so the 11th grant in the window is the
        // first halved one.
        float grant = decayed(amount, tracker.recent.size());
        tracker.recent.addLast(now);

        // Carries the remainder so fractional grants add up: 0.4 three times yields 0, 0, 1 with
        // 0.2 left. The fraction is lost when the player leaves.
        float total = tracker.fraction + grant;
        int whole = (int) Math.floor(total);
        tracker.fraction = total - whole;
        if (whole > 0) {
            Skills.addXp(player, skill, whole);
        }
        return whole;
    }

    /** {@link #award} with no cooldown. */
    public static int award(ServerPlayer player, SkillType skill, float amount, String source) {
        return award(player, skill, amount, source, 0);
    }

    /** Drops a player's trackers on quit. */
    public static void onLeave(ServerPlayer player) {
        TRACKERS.remove(player.getUUID());
    }

    /** Drops all trackers. */
    public static void clear() {
        TRACKERS.clear();
    }
}
