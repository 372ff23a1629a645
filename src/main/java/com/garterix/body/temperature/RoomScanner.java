package com.garterix.body.temperature;

import com.garterix.building.block.WindowPaneBlock;
import com.garterix.core.data.BRTags;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Reads a room: flood the air from a point, count the walls that bound it.
 *
 * <p>The volume cap keeps the flood bounded: a room larger than the cap counts as
 * outdoors, as does any cell open to the sky.
 */
public final class RoomScanner {
    private RoomScanner() {}

    public record Room(boolean enclosed, int volume, float insulation, float heat, float drafty) {
        public static final Room OUTSIDE = new Room(false, 0, 0, 0, 0);
    }

    public static Room scan(Level level, BlockPos origin, int maxVolume) {
        // Start where we can breathe: origin may be the block at our feet.
        BlockPos start = origin;
        // If neither the origin nor the block above is passable there is no air to flood from.
        if (!passable(level.getBlockState(start))) {
            start = origin.above();
            if (!passable(level.getBlockState(start))) return Room.OUTSIDE;
        }

        Set<BlockPos> interior = new HashSet<>();
        Set<BlockPos> boundary = new HashSet<>();
        ArrayDeque<BlockPos> frontier = new ArrayDeque<>();
        interior.add(start);
        frontier.add(start);

        double wallR = 0;
        int faces = 0;
        int drafty = 0;
        float heat = 0;

        while (!frontier.isEmpty()) {
            BlockPos pos = frontier.poll();
            // One sky-open cell makes the whole space outdoors, even mid-flood.
            if (openToSky(level, pos)) return Room.OUTSIDE;

            // Heat sources inside the room's cells count too.
            BlockState here = level.getBlockState(pos);
            // Non-air passable cells, such as an open furnace-free torch or campfire, add their
            // heat here.
            if (!here.isAir()) heat += HeatSources.strength(here);

            for (Direction dir : Direction.values()) {
                BlockPos next = pos.relative(dir);
                if (interior.contains(next)) continue;
                BlockState state = level.getBlockState(next);
                if (passable(state)) {
                    // Checked before adding, so a room may hold exactly maxVolume cells but no
                    // more.
                    if (interior.size() >= maxVolume) return Room.OUTSIDE;
                    interior.add(next);
                    frontier.add(next);
                } else {
                    // Each face is counted, so one wall block touching several interior cells
                    // weighs several times in the average.
                    float r = insulation(state);
                    wallR += r;
                    faces++;
                    if (r < 0.5f) drafty++;
                    // Heat from a wall block is added only on its first face, though its
                    // insulation counts per face.
                    if (boundary.add(next)) heat += HeatSources.strength(state); // once per block
                }
            }
        }

        // A flood with no wall faces found is treated as outside.
        if (faces == 0) return Room.OUTSIDE;
        return new Room(true, interior.size(), (float) (wallR / faces),
            Math.min(RoomClimate.GROUND * 5, heat), (float) drafty / faces);
    }

    /**
     * Is this cell open to the weather? Yes only if every block above it up to the
     * world height is passable.
     */
    private static boolean openToSky(Level level, BlockPos pos) {
        BlockPos.MutableBlockPos up = pos.mutable();
        int top = level.getMaxY();
        // Scans up to the world top; a cell at the top itself counts as open.
        while (up.getY() < top) {
            up.move(Direction.UP);
            if (!passable(level.getBlockState(up))) return false;
        }
        return true;
    }

    /** Can a body stand in / the wind go through this block? */
    public static boolean passable(BlockState state) {
        // Replaceable blocks such as grass or snow layers count as air.
        if (state.isAir() || state.canBeReplaced()) return true;
        if (state.getBlock() instanceof DoorBlock || state.getBlock() instanceof TrapDoorBlock
            || state.getBlock() instanceof FenceGateBlock) {
            // Closed doors, trapdoors and gates are walls; open ones let air through.
            return state.hasProperty(BlockStateProperties.OPEN) && state.getValue(BlockStateProperties.OPEN);
        }
        // A glazed window counts as a wall.
        if (state.getBlock() instanceof WindowPaneBlock) return false;
        // Bars, fences and leaves let the air through.
        if (state.getBlock() instanceof IronBarsBlock || state.is(BlockTags.FENCES) || state.is(BlockTags.LEAVES)) {
            return true;
        }
        // Any fluid blocks the flood, so water fills count as walls.
        if (!state.getFluidState().isEmpty()) return false;
        // Otherwise passability follows the collision shape measured outside any world.
        return state.getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).isEmpty();
    }

    /** How well one wall block insulates the room. */
    public static float insulation(BlockState state) {
        // Drafty is checked first, so a block with several insulation tags counts as drafty.
        if (state.is(BRTags.Blocks.INSULATION_DRAFTY)) return 0.3f;
        if (state.is(BRTags.Blocks.INSULATION_EXCELLENT)) return 3.0f;
        if (state.is(BRTags.Blocks.INSULATION_GOOD)) return 2.0f;
        return 1.0f; // untagged blocks are neutral
    }
}
