package com.garterix.fire.smoke;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A block of smoke. It rises while the block above is free, spreads sideways under a ceiling,
 * and thins away under open sky. Entities inside it breathe it ({@link SmokeExposure}).
 */
public class SmokeBlock extends Block {
    /** Ticks between two moves of a smoke block. */
    public static final int MOVE_TICKS = 5;
    /** Chance per move that smoke under open sky thins away. */
    public static final float OPEN_SKY_FADE = 0.25F;

    public SmokeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Whether smoke may be placed (or move) into {@code pos}: only into air. */
    public static boolean canPlaceAt(LevelReader level, BlockPos pos) {
        // Smoke never moves into another smoke block, a fluid or any solid block, only into air.
        return level.getBlockState(pos).isAir();
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Cannot be targeted, like air.
        return Shapes.empty();
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Only a fresh placement schedules a tick, so there is one pending move per smoke block.
        // The client never schedules.
        if (!level.isClientSide() && !oldState.is(this)) {
            level.scheduleTick(pos, this, MOVE_TICKS);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // In the open, each move has a 25% chance to end the smoke. At one move every 5 ticks it
        // lasts about 4 moves, or 20 ticks, on average.
        if (level.canSeeSky(pos) && random.nextFloat() < OPEN_SKY_FADE) {
            level.removeBlock(pos, false);
            return;
        }
        BlockPos target = null;
        BlockPos above = pos.above();
        // Rising always wins over spreading sideways.
        if (canPlaceAt(level, above)) {
            target = above;
        } else {
            // Held by a ceiling: drift to a free side.
            List<BlockPos> free = new ArrayList<>(4);
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                BlockPos side = pos.relative(direction);
                if (canPlaceAt(level, side)) {
                    free.add(side);
                }
            }
            if (!free.isEmpty()) {
                // Each free side is equally likely.
                target = free.get(random.nextInt(free.size()));
            }
        }
        if (target != null) {
            // The new block schedules its own tick through onPlace.
            level.setBlock(target, state, Block.UPDATE_CLIENTS);
            level.removeBlock(pos, false);
        } else {
            // Boxed-in smoke retries every MOVE_TICKS. Under a ceiling it cannot see the sky, so
            // it never thins away there.
            level.scheduleTick(pos, this, MOVE_TICKS);
        }
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier applier, boolean hitsInside) {
        if (!level.isClientSide()) {
            // Exposure is recorded on the server only.
            SmokeExposure.mark(entity);
        }
    }
}
