package com.garterix.body.temperature;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Is this body sheltered? It needs a roof within a few blocks above and walls
 * close by on at least three sides.
 */
public final class ShelterDetector {
    /** How far above the body a roof may be. */
    public static final int ROOF_HEIGHT = 6;

    /** How far from the body a wall may be. */
    public static final int WALL_DISTANCE = 3;

    private ShelterDetector() {}

    public static boolean isSheltered(Level level, BlockPos pos) {
        if (!hasRoof(level, pos)) return false;
        int walls = 0;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (hasWall(level, pos, dir)) walls++;
        }
        // Three walls is a shelter.
        return walls >= 3;
    }

    public static boolean hasRoof(Level level, BlockPos pos) {
        BlockPos.MutableBlockPos probe = pos.mutable();
        for (int y = 1; y <= ROOF_HEIGHT; y++) {
            probe.move(Direction.UP);
            // The first blocking block within six above counts as a roof; gaps below it are fine.
            if (blocks(level.getBlockState(probe))) return true;
        }
        return false;
    }

    private static boolean hasWall(Level level, BlockPos pos, Direction dir) {
        // A wall counts at foot height or one block above.
        BlockPos.MutableBlockPos probe = pos.mutable();
        for (int i = 1; i <= WALL_DISTANCE; i++) {
            // The probe moves before checking, so the body's own cell is never tested.
            probe.move(dir);
            if (blocks(level.getBlockState(probe))) return true;
        }
        // A second row one block up lets a wall with a gap at foot level still count.
        BlockPos.MutableBlockPos eye = pos.above().mutable();
        for (int i = 1; i <= WALL_DISTANCE; i++) {
            eye.move(dir);
            if (blocks(level.getBlockState(eye))) return true;
        }
        return false;
    }

    private static boolean blocks(BlockState state) {
        // Fluids never count as walls or roofs, and neither do replaceable blocks such as tall
        // grass.
        return !state.isAir() && !state.canBeReplaced() && state.getFluidState().isEmpty();
    }
}
