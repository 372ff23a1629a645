/*
 * A building block with one boolean state, MIRRORED, declared on TimberBraceBlock: placement sets
 * it from where the click lands, and mirroring a structure flips it.
 */
package com.garterix.habitat;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** Daub panel with a diagonal brace; MIRRORED picks which way the brace slopes. */
public class FramedDiagonalBlock extends Block {

    public FramedDiagonalBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any().setValue(TimberBraceBlock.MIRRORED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TimberBraceBlock.MIRRORED);
    }

    // Mirrored when the click lands on the half to the player's right.
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        Direction right = ctx.getHorizontalDirection().getClockWise();
        // Projects the click's offset from the block centre onto the player's right. Facing north,
        // right is east (steps 1, 0), so a click 0.8 across the block in x gives 0.3 and sets
        // MIRRORED; a click exactly at centre gives 0, which is not mirrored.
        double along = (ctx.getClickLocation().x - ctx.getClickedPos().getX() - 0.5) * right.getStepX()
            + (ctx.getClickLocation().z - ctx.getClickedPos().getZ() - 0.5) * right.getStepZ();
        return defaultBlockState().setValue(TimberBraceBlock.MIRRORED, along > 0.0);
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Either mirror axis flips the slope; only Mirror.NONE keeps it.
        return mirror == Mirror.NONE
            ? state
            : state.setValue(TimberBraceBlock.MIRRORED, !state.getValue(TimberBraceBlock.MIRRORED));
    }
}
