package com.garterix.prospecting;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * What ore lies around a spot: the nearest ore block (for reading the rock with a hammer) and
 * placer scores (what a pan washes out of the bed, from the ore in the ground around and under
 * it).
 */
public final class OreSurvey {
    /** What one ore block under the pan spot is worth, before distance. */
    private static final double BLOCK_SCORE = 4.0;

    /** An ore block found, and its kind. */
    public record Find(BlockPos pos, OreKind kind) {}

    /**
     * No instances; the class only holds static scans.
     */
    private OreSurvey() {}

    /** The nearest ore block within {@code radius} (in each axis) of {@code center}, or null. */
    @Nullable
    public static Find nearest(ServerLevel level, BlockPos center, int radius) {
        Find best = null;
        // Starts above any real squared distance, so the first ore found always wins the first
        // comparison.
        double bestDist = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-radius, -radius, -radius),
                center.offset(radius, radius, radius))) {
            // Positions in unloaded chunks are skipped, so ore there is never reported.
            if (!level.isLoaded(pos)) continue;
            BlockState state = level.getBlockState(pos);
            OreKind kind = OreKind.of(state);
            if (kind == null) continue;
            // Squared distance is enough for ordering. The strict < keeps the earlier of two
            // equally near finds, in the order betweenClosed walks the box.
            double dist = pos.distSqr(center);
            if (dist < bestDist) {
                bestDist = dist;
                // betweenClosed hands out one reused mutable position, so the kept one must be
                // copied.
                best = new Find(pos.immutable(), kind);
            }
        }
        return best;
    }

    /**
     * Placer scores by ore kind: every ore block within {@code radius} horizontally, from the
     * spot down to {@code depth} below it, adds {@link #BLOCK_SCORE} scaled down with its
     * horizontal distance (full right under the spot, a fraction at the edge).
     */
    public static Map<OreKind, Double> placer(ServerLevel level, BlockPos center, int radius, int depth) {
        // Kinds with no ore in range are absent from the map, not zero.
        Map<OreKind, Double> scores = new EnumMap<>(OreKind.class);
        // The box runs from depth below the spot up to its own level, never above it.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-radius, -depth, -radius),
                center.offset(radius, 0, radius))) {
            if (!level.isLoaded(pos)) continue;
            OreKind kind = OreKind.of(level.getBlockState(pos));
            if (kind == null) continue;
            int dx = pos.getX() - center.getX();
            int dz = pos.getZ() - center.getZ();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            // Trims the square box to a circle: corners farther than radius horizontally are
            // dropped.
            if (horizontal > radius) continue;
            // Weight falls linearly and never reaches zero inside the circle. With radius 4 it is
            // 4.0 right under the spot, 4*(5-2)/5 = 2.4 at 2 blocks and 0.8 at 4. Depth does not
            // weaken it.
            scores.merge(kind, BLOCK_SCORE * (radius + 1 - horizontal) / (radius + 1), Double::sum);
        }
        return scores;
    }
}
