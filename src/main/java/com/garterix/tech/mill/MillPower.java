package com.garterix.tech.mill;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Resolves the mill network feeding one block: breadth-first from the block
 * across {@link KineticBlock} faces, taking the best {@link MillSource} power
 * with loss per axle. Power across branches is combined via max, not sum.
 */
public final class MillPower {

    /** Beyond this many axles the search stops. */
    public static final int MAX_AXLES = 32;
    /** 2% of input power lost per axle in the chain. */
    public static final float LOSS_PER_AXLE = 0.02f;
    /** Below this, a machine reads as stopped. */
    public static final float MIN_POWER = 0.05f;

    private static final int MAX_VISITED = 256;

    private MillPower() {}

    /** Power arriving at {@code pos} through the mill, or 0. */
    public static float at(Level level, BlockPos pos) {
        // Also serves as the visited set, so each position is expanded at most once.
        Map<BlockPos, Integer> dist = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        dist.put(pos, 0);
        queue.add(pos);

        float best = 0f;
        while (!queue.isEmpty()) {
            BlockPos at = queue.poll();
            int d = dist.get(at);
            BlockState atState = level.getBlockState(at);
            KineticBlock atKinetic = atState.getBlock() instanceof KineticBlock k ? k : null;

            for (Direction dir : Direction.values()) {
                // A non-kinetic start block, such as a plain machine, probes all six sides.
                if (atKinetic != null && !atKinetic.connects(atState, dir)) {
                    continue; // sides that do not connect carry nothing
                }
                BlockPos next = at.relative(dir);
                if (dist.containsKey(next) || !level.isLoaded(next)) {
                    continue;
                }
                BlockState nextState = level.getBlockState(next);
                if (!(nextState.getBlock() instanceof KineticBlock nextKinetic)
                        || !nextKinetic.connects(nextState, dir.getOpposite())) {
                    continue;
                }
                dist.put(next, d + 1);
                if (nextState.getBlock() instanceof MillSource source) {
                    // The source is d+1 steps from the start, yet loss uses d, so a source
                    // touching the block loses nothing. With d=10 the factor is 0.8.
                    best = Math.max(best, source.power(level, next, nextState) * (1f - LOSS_PER_AXLE * d));
                    continue; // sources terminate the chain
                }
                // Non-transmitting blocks are recorded but not expanded; the caps bound the search
                // even in looped or huge networks.
                if (nextKinetic.transmits() && d < MAX_AXLES && dist.size() < MAX_VISITED) {
                    queue.add(next);
                }
            }
        }
        // Returns 0 when no source is reachable.
        return best;
    }

    /** True if {@code pos} receives enough mill power to run. */
    public static boolean turning(Level level, BlockPos pos) {
        return at(level, pos) >= MIN_POWER;
    }
}
