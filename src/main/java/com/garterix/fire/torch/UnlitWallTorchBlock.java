package com.garterix.fire.torch;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * The wall form of {@link UnlitTorchBlock}: hangs on the face its {@link #FACING} points away
 * from, and relights into a vanilla wall torch with the same facing.
 */
public class UnlitWallTorchBlock extends UnlitTorchBlock {
    /** Same property as the vanilla wall torch, so the facing carries over both ways. */
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    /**
     * Each box sits flush against the wall the torch hangs on, which lies opposite FACING. NORTH
     * puts the box at z 11 to 16, the south edge. FACING only takes horizontal values, so the
     * lookup always finds a shape.
     */
    private static final Map<Direction, VoxelShape> SHAPES = Map.of(
            Direction.NORTH, Block.box(5.5, 3, 11, 10.5, 13, 16),
            Direction.SOUTH, Block.box(5.5, 3, 0, 10.5, 13, 5),
            Direction.WEST, Block.box(11, 3, 5.5, 16, 13, 10.5),
            Direction.EAST, Block.box(0, 3, 5.5, 5, 13, 10.5));

    public UnlitWallTorchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only a placeholder; getStateForPlacement picks the real wall.
        registerDefaultState(stateDefinition.any().setValue(SPENT, false).setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The super call adds SPENT, which the constructor sets; without it, that setValue would
        // fail.
        super.createBlockStateDefinition(builder);
        builder.add(FACING);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The torch hangs on the block behind it, opposite to where it faces.
        Direction facing = state.getValue(FACING);
        BlockPos wall = pos.relative(facing.getOpposite());
        // The side tested is the wall's face that points back toward the torch.
        return level.getBlockState(wall).isFaceSturdy(level, wall, facing);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState base = super.getStateForPlacement(context);
        if (base == null) {
            return null;
        }
        // Tries the walls in the order the player looks at them, as the vanilla wall torch does.
        for (Direction direction : context.getNearestLookingDirections()) {
            if (direction.getAxis().isHorizontal()) {
                // The player looks toward the wall, and the torch faces away from it.
                BlockState state = base.setValue(FACING, direction.getOpposite());
                if (state.canSurvive(context.getLevel(), context.getClickedPos())) {
                    return state;
                }
            }
        }
        // No horizontal wall can hold the torch, so placement is refused.
        return null;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // Drops off when the wall it hangs on goes away.
        return direction.getOpposite() == state.getValue(FACING) && !state.canSurvive(level, pos)
                ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    protected BlockState litState(BlockState state) {
        // The wall torch uses the same FACING property, so the value copies across unchanged.
        return Blocks.WALL_TORCH.defaultBlockState().setValue(WallTorchBlock.FACING, state.getValue(FACING));
    }
}
