// Stand-in for Minecraft's net.minecraft.world.level.block.StairBlock, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.Fluids;

/**
 * A stair: it faces the way the player looks, sits in the upper half when placed under a ceiling or on the
 * upper part of a side, and turns into an inner or outer corner where a crosswise stair meets it.
 */
public class StairBlock extends Block implements SimpleWaterloggedBlock {
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    public static final EnumProperty<Half> HALF = BlockStateProperties.HALF;
    public static final EnumProperty<StairsShape> SHAPE = BlockStateProperties.STAIRS_SHAPE;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    protected final BlockState baseState;
    public StairBlock(BlockState baseState, BlockBehaviour.Properties properties) { super(properties); this.baseState = baseState; registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(HALF, Half.BOTTOM).setValue(SHAPE, StairsShape.STRAIGHT).setValue(WATERLOGGED, false)); }
    /**
     * This stub has no getShape, rotate or mirror override, which Minecraft's StairBlock has.
     */
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, HALF, SHAPE, WATERLOGGED); }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        BlockPos pos = context.getClickedPos();
        boolean top = face == Direction.DOWN || (face != Direction.UP && context.getClickLocation().y - pos.getY() > 0.5);
        BlockState state = defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                .setValue(HALF, top ? Half.TOP : Half.BOTTOM)
                .setValue(WATERLOGGED, context.getLevel().getFluidState(pos).is(Fluids.WATER));
        return state.setValue(SHAPE, stairShape(state, context.getLevel(), pos));
    }

    /** A horizontal neighbour that changes reshapes the stair. */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
            BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // Unlike Minecraft, no water tick is scheduled here for a waterlogged stair.
        return direction.getAxis().isHorizontal() ? state.setValue(SHAPE, stairShape(state, level, pos)) : state;
    }

    private static boolean isStairs(BlockState state) { return state.getBlock() instanceof StairBlock; }

    /** Whether a stair of the same half and facing already stands at pos. */
    private static boolean sameStairAt(BlockState state, BlockGetter level, BlockPos pos) {
        BlockState other = level.getBlockState(pos);
        return isStairs(other) && other.getValue(HALF) == state.getValue(HALF) && other.getValue(FACING) == state.getValue(FACING);
    }

    /** A crosswise stair in front makes an outer corner, one behind an inner corner; otherwise straight. */
    private static StairsShape stairShape(BlockState state, BlockGetter level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        Half half = state.getValue(HALF);
        BlockState front = level.getBlockState(pos.relative(facing));
        if (isStairs(front) && front.getValue(HALF) == half) {
            Direction side = front.getValue(FACING);
            if (side.getAxis() != facing.getAxis() && !sameStairAt(state, level, pos.relative(side.getOpposite()))) {
                return side == facing.getCounterClockWise() ? StairsShape.OUTER_LEFT : StairsShape.OUTER_RIGHT;
            }
        }
        BlockState back = level.getBlockState(pos.relative(facing.getOpposite()));
        if (isStairs(back) && back.getValue(HALF) == half) {
            Direction side = back.getValue(FACING);
            if (side.getAxis() != facing.getAxis() && !sameStairAt(state, level, pos.relative(side))) {
                return side == facing.getCounterClockWise() ? StairsShape.INNER_LEFT : StairsShape.INNER_RIGHT;
            }
        }
        return StairsShape.STRAIGHT;
    }
}
