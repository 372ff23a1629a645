/*
 * Hangs a thin calendar plate flat against a wall block. Placement takes its facing from the
 * clicked side face and needs that wall's facing side to be sturdy; later, only a change on the
 * wall side rechecks support and turns the block into air when it fails.
 */
package com.garterix.farming.structures;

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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

/** Le calendrier des saisons, accroché à un mur ({@link #FACING} à l'opposé du mur) ; il tombe avec lui. */
public class SeasonCalendarBlock extends HorizontalDirectionalBlock {
    /**
     * Each plate is 12 by 12 pixels and one pixel deep, set against the wall behind it: facing
     * NORTH puts the wall to the south, so the plate fills z 15 to 16.
     */
    private static final VoxelShape NORTH = box(2, 2, 15, 14, 14, 16);
    private static final VoxelShape SOUTH = box(2, 2, 0, 14, 14, 1);
    private static final VoxelShape WEST = box(15, 2, 2, 16, 14, 14);
    private static final VoxelShape EAST = box(0, 2, 2, 1, 14, 14);

    public SeasonCalendarBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(FACING)) {
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            case EAST -> EAST;
            // FACING only holds horizontal values, so this arm serves NORTH alone.
            default -> NORTH;
        };
    }

    /** Only a click on the side of a block hangs it; a floor or a ceiling gives nothing to hang it on. */
    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        if (!face.getAxis().isHorizontal()) {
            return null;
        }
        // The clicked face points out from the wall toward the new block, so it becomes the facing
        // and the wall lies opposite it.
        BlockState state = defaultBlockState().setValue(FACING, face);
        return canSurvive(state, context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        BlockPos wall = pos.relative(facing.getOpposite());
        // Example: facing EAST, the wall is one block west and its east face must be sturdy.
        return level.getBlockState(wall).isFaceSturdy(level, wall, facing);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // Other neighbours leave the state unchanged, so blocks beside, above or below it never
        // knock it down.
        return direction == state.getValue(FACING).getOpposite() && !canSurvive(state, level, pos)
                ? Blocks.AIR.defaultBlockState() : state;
    }
}
