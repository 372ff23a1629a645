/*
 * Defines a horizontally oriented brace whose outline is a staircase of small boxes climbing
 * diagonally across the cell. The outline is built once for each mirror state and rotated for
 * every horizontal facing when the class loads, so getShape only looks it up by MIRRORED and
 * FACING. Placement takes FACING from the player's view and MIRRORED from which half of the cell
 * was clicked, and mirror() keeps both values consistent when a structure is reflected.
 */
package com.garterix.habitat;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Diagonal timber brace: a stepped, four-pixel-thick plank rising across the cell.
 *
 * <p>FACING orients the brace; MIRRORED flips which side of the cell the plank rises toward.
 */
public class TimberBraceBlock extends HorizontalDirectionalBlock {

    /**
     * False selects the RISING outlines and true selects FALLING in getShape.
     */
    public static final BooleanProperty MIRRORED = BooleanProperty.create("mirrored");

    /**
     * Each map holds one entry per horizontal facing, derived from the north-based outline, so no
     * geometry is computed per getShape call.
     */
    private static final Map<Direction, VoxelShape> RISING = Shapes.rotateHorizontal(diagonal(false));
    private static final Map<Direction, VoxelShape> FALLING = Shapes.rotateHorizontal(diagonal(true));

    public TimberBraceBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH).setValue(MIRRORED, false));
    }

    /**
     * The plank is 13 overlapping 4x4-pixel boxes in the slab z 6..10, each one pixel further
     * right and up: i=0 gives x 0..4, y 0..4, and i=12 gives x 12..16, y 12..16. When mirrored, x
     * starts at 12-i, so the bottom box sits at x 12..16 and the top box at x 0..4.
     */
    private static VoxelShape diagonal(boolean mirrored) {
        VoxelShape shape = Shapes.empty();
        for (int i = 0; i <= 12; i++) {
            double x = mirrored ? 12.0 - i : i;
            shape = Shapes.or(shape, box(x, i, 6.0, x + 4.0, i + 4.0, 10.0));
        }
        return shape;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, MIRRORED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        Direction facing = ctx.getHorizontalDirection().getOpposite();
        Direction right = facing.getCounterClockWise();
        // Clicking on the `right` half of the cell mirrors the brace.
        double side = (ctx.getClickLocation().x - ctx.getClickedPos().getX() - 0.5) * right.getStepX()
                + (ctx.getClickLocation().z - ctx.getClickedPos().getZ() - 0.5) * right.getStepZ();
        // side is the click's offset from the cell centre, projected onto right. With FACING
        // north, right is west (x step -1), so a click at local x 0.2 gives (0.2-0.5)*-1 = 0.3 and
        // mirrors the brace; a click exactly on the centre line gives 0 and stays unmirrored.
        return defaultBlockState().setValue(FACING, facing).setValue(MIRRORED, side > 0);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return (state.getValue(MIRRORED) ? FALLING : RISING).get(state.getValue(FACING));
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // Mobs never treat the brace as passable, whatever the path computation type.
        return false;
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        if (mirror == Mirror.NONE) return state;
        // A reflection reverses which way the plank rises, so the flag flips as well as FACING
        // being mirrored; Mirror.NONE returns the state unchanged.
        return state.setValue(FACING, mirror.mirror(state.getValue(FACING)))
                .setValue(MIRRORED, !state.getValue(MIRRORED));
    }

    /**
     * Builds the state from the block held by HabitatBlocks.TIMBER_BRACE, so no instance is
     * needed, but that supplier must be resolvable when this is called.
     */
    public static BlockState of(Direction facing, boolean mirrored) {
        return HabitatBlocks.TIMBER_BRACE.get().defaultBlockState()
                .setValue(FACING, facing).setValue(MIRRORED, mirrored);
    }
}
