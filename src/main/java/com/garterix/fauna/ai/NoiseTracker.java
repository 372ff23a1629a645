package com.garterix.fauna.ai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Player noise. Sprinting is loud, walking moderate, sneaking quiet. Each emission is a
 * short-lived event with a radius; audibility at the animal falls off with distance.
 */
public final class NoiseTracker {
    public static final double SPRINT_RADIUS = 16;
    public static final double WALK_RADIUS = 8;
    public static final double SNEAK_RADIUS = 3;
    public static final double MINING_RADIUS = 20;
    public static final double ATTACK_RADIUS = 8;
    public static final double SHOT_RADIUS = 6;

    public record Noise(float level, double radius, long until) {}

    /**
     * Keyed by player UUID; entries stay until onLeave or clear removes them.
     */
    private static final Map<UUID, List<Noise>> NOISES = new HashMap<>();
    private static final Map<UUID, Vec3> LAST_POSITIONS = new HashMap<>();

    private NoiseTracker() {}

    public static void emit(ServerPlayer player, float level, double radius, int lifetimeTicks) {
        long now = player.level().getGameTime();
        List<Noise> list = NOISES.computeIfAbsent(player.getUUID(), u -> new ArrayList<>());
        // Expired noises are pruned on every emit so a moving player's list stays short.
        list.removeIf(n -> n.until < now);
        list.add(new Noise(level, radius, now + lifetimeTicks));
    }

    /** Called on the player's tick; emits footstep noise while moving on the ground. */
    public static void onPlayerTick(ServerPlayer player) {
        // The first tick only records a position, so no footstep noise is made on the tick a
        // player is first seen.
        Vec3 last = LAST_POSITIONS.put(player.getUUID(), player.position());
        if (last == null || player.isSpectator()) return;
        // Horizontal movement per tick, so falling or jumping in place makes no footsteps.
        double speed = Math.hypot(player.getX() - last.x, player.getZ() - last.z);
        // Under 0.02 blocks per tick counts as standing still.
        if (speed < 0.02) return;
        if (player.onGround()) {
            // Each step noise lasts 10 ticks
            if (player.isSprinting()) emit(player, 1.0f, SPRINT_RADIUS, 10);
            else if (player.isCrouching()) emit(player, 0.5f, SNEAK_RADIUS, 10);
            else emit(player, 0.8f, WALK_RADIUS, 10);
        }
    }

    /** Loudest active noise of the player as heard at `at` (0-1); drops expired noises. */
    public static float noiseAt(ServerPlayer player, Vec3 at) {
        List<Noise> list = NOISES.get(player.getUUID());
        if (list == null || list.isEmpty()) return 0;
        long now = player.level().getGameTime();
        // Distance is measured from the player's current position, not from where the noise was
        // made.
        double distance = player.position().distanceTo(at);
        float best = 0;
        Iterator<Noise> it = list.iterator();
        while (it.hasNext()) {
            Noise n = it.next();
            if (n.until < now) {
                it.remove();
                continue;
            }
            // Takes the loudest noise, not a sum; for example, a sprint step (1.0, radius 16)
            // heard 8 blocks away gives 0.5.
            best = Math.max(best, Perception.noise(n.level, distance, n.radius));
        }
        return best;
    }

    /** Forget the player's noises and last position when they leave. */
    public static void onLeave(ServerPlayer player) {
        NOISES.remove(player.getUUID());
        LAST_POSITIONS.remove(player.getUUID());
    }

    public static void clear() {
        NOISES.clear();
        LAST_POSITIONS.clear();
    }
}
