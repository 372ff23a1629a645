// Stand-in for Minecraft's net.minecraft.world.level.block.SlabBlock, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.Fluids;

/**
 * A half block: placed in the lower half, or the upper half when put under a ceiling or on the upper part
 * of a side; a second slab of the same kind put into the free half makes a double slab.
 */
public class SlabBlock extends Block implements SimpleWaterloggedBlock {
    public static final EnumProperty<SlabType> TYPE = BlockStateProperties.SLAB_TYPE;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    public SlabBlock(BlockBehaviour.Properties properties) { super(properties); registerDefaultState(defaultBlockState().setValue(TYPE, SlabType.BOTTOM).setValue(WATERLOGGED, false)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(TYPE, WATERLOGGED); }
    @Override protected net.minecraft.world.phys.shapes.VoxelShape getShape(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext context) {
        return switch (state.getValue(TYPE)) { case DOUBLE -> net.minecraft.world.phys.shapes.Shapes.block(); case TOP -> Block.box(0, 8, 0, 16, 16, 16); default -> Block.box(0, 0, 0, 16, 8, 16); };
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        BlockState there = context.getLevel().getBlockState(pos);
        if (there.is(this)) return there.setValue(TYPE, SlabType.DOUBLE).setValue(WATERLOGGED, false);
        Direction face = context.getClickedFace();
        boolean top = face == Direction.DOWN || (face != Direction.UP && context.getClickLocation().y - pos.getY() > 0.5);
        return defaultBlockState().setValue(TYPE, top ? SlabType.TOP : SlabType.BOTTOM)
                .setValue(WATERLOGGED, context.getLevel().getFluidState(pos).is(Fluids.WATER));
    }

    /** A single slab takes a second one of its kind into its free half. */
    @Override
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        SlabType type = state.getValue(TYPE);
        if (type == SlabType.DOUBLE || !context.getItemInHand().is(asItem())) return false;
        if (!context.replacingClickedOnBlock()) return true;
        double y = context.getClickLocation().y - context.getClickedPos().getY();
        Direction face = context.getClickedFace();
        // At exactly 0.5 a top slab is not replaced here; Minecraft's not-above-half test replaces
        // it.
        return type == SlabType.BOTTOM ? face == Direction.UP || (y > 0.5 && face.getAxis().isHorizontal())
                : face == Direction.DOWN || (y < 0.5 && face.getAxis().isHorizontal());
    }
}
