/*
 * A thin block of stones that stays only on a sturdy upward face outside fluid. canSurvive holds
 * that rule, and updateShape applies it when the block below changes. A player breaking it gets 1
 * to 3 pebbles from playerDestroy on the server.
 */
package com.garterix.prospecting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A few loose stones lying on firm ground, out of any water. Picked up (broken) by a player they
 * give 1 to 3 pebbles; without the ground under them they are gone.
 */
public class LooseStonesBlock extends Block {
    private static final VoxelShape SHAPE = box(2, 0, 2, 14, 2, 14);

    public LooseStonesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        // Both halves must hold: a full top face on the block below, and no fluid in this block's
        // own space.
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)
                && level.getFluidState(pos).isEmpty();
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // Only a change below triggers the check, so the block turns to air when its ground goes;
        // changes on other sides leave it.
        return direction == Direction.DOWN && !canSurvive(state, level, pos)
                ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state,
                              @Nullable BlockEntity blockEntity, ItemStack tool) {
        if (!level.isClientSide()) {
            // nextInt(3) gives 0 to 2, so the stack holds 1 to 3 pebbles; the base method is not
            // called, so these pebbles are all the block yields to a player.
            popResource(level, pos, new ItemStack(ProspectingItems.PEBBLE.get(), 1 + level.getRandom().nextInt(3)));
        }
    }
}
