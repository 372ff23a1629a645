package com.garterix.habitat;

import com.garterix.core.compat.McCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Multi-block piece spanning width × height cells in one horizontal direction. Each cell stores its
 * part coordinates; the cell at part_x=0, part_y=0 is the origin. A cell whose expected neighbour
 * part goes missing turns to air, so breaking one part unravels the whole piece.
 */
public class LargePieceBlock extends HorizontalDirectionalBlock {

    /**
     * PART_X and PART_Y allow 0..2, so width and height above 3 cannot be stored in a cell's
     * state; part coordinates must stay below these bounds.
     */
    public static final IntegerProperty PART_X = IntegerProperty.create("part_x", 0, 2);
    public static final IntegerProperty PART_Y = IntegerProperty.create("part_y", 0, 2);

    private final int width;   // along the counter-clockwise side of FACING
    private final int height;  // vertical extent
    private final VoxelShape northShape; // shape for the FACING=NORTH orientation, rotated for others

    /**
     * The piece always uses the block push reaction, since pistons moving one cell would split the
     * piece.
     */
    public LargePieceBlock(BlockBehaviour.Properties props, int width, int height, VoxelShape northShape) {
        super(props.pushReaction(McCompat.PUSH_BLOCK));
        this.width = width;
        this.height = height;
        this.northShape = northShape;
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH).setValue(PART_X, 0).setValue(PART_Y, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART_X, PART_Y);
    }

    public int width() { return width; }

    public int height() { return height; }

    /** Direction along which part_x increases: counter-clockwise of FACING. */
    private static Direction right(Direction facing) {
        return facing.getCounterClockWise();
    }

    /**
     * Offset of the cell at part (x,y) from the origin cell (x=0,y=0):
     * x advances along {@link #right(Direction)}; y advances upward.
     */
    public static BlockPos partPos(BlockPos origin, Direction facing, int x, int y) {
        return origin.relative(right(facing), x).above(y);
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The piece faces the player: looking north places a piece with FACING=SOUTH.
        Direction facing = ctx.getHorizontalDirection().getOpposite();
        BlockPos origin = ctx.getClickedPos();
        Level level = ctx.getLevel();
        // Every non-origin cell must be replaceable, inside the build height and inside the world
        // border.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                BlockPos p = partPos(origin, facing, x, y);
                // The origin cell is skipped because the clicked position is already known to be
                // replaceable by the placement logic.
                if (x > 0 || y > 0) {
                    if (level.isOutsideBuildHeight(p) || !level.getBlockState(p).canBeReplaced(ctx)
                            || !level.getWorldBorder().isWithinBounds(p)) {
                        return null;
                    }
                }
            }
        }
        // Only the origin state is returned; the other cells are written in setPlacedBy with their
        // part coordinates.
        return defaultBlockState().setValue(FACING, facing);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
                            ItemStack stack) {
        Direction facing = state.getValue(FACING);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (x == 0 && y == 0) continue; // the origin cell already exists
                // Flag 3 notifies neighbours and clients. Each new cell then runs updateShape on
                // its neighbours, so a neighbour must already be in place when it is checked.
                // Filling in x then y order keeps each checked neighbour present.
                level.setBlock(partPos(pos, facing, x, y),
                        state.setValue(PART_X, x).setValue(PART_Y, y), 3);
            }
        }
    }

    /** A cell keeps itself if a same-piece neighbour sits at the expected adjacent part. */
    private boolean holds(BlockState state, Direction dir, BlockState neighbour) {
        Direction facing = state.getValue(FACING);
        int px = state.getValue(PART_X);
        int py = state.getValue(PART_Y);
        int nx = px;
        int ny = py;
        // For FACING=NORTH, right is WEST, so a WEST neighbour must hold part_x+1.
        if (dir == right(facing)) nx++;
        else if (dir == right(facing).getOpposite()) nx--;
        else if (dir == Direction.UP) ny++;
        else if (dir == Direction.DOWN) ny--;
        else return true; // front and back faces are not checked
        // A neighbour outside the piece's extent is never required, so edge cells ignore what lies
        // beyond them.
        if (nx < 0 || ny < 0 || nx >= width || ny >= height) return true;
        return neighbour.is(this) && neighbour.getValue(FACING) == facing
                && neighbour.getValue(PART_X) == nx && neighbour.getValue(PART_Y) == ny;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                     BlockPos pos, Direction dir, BlockPos neighbourPos,
                                     BlockState neighbourState, RandomSource random) {
        // Returning air here makes the removal spread cell by cell, because each removal updates
        // the next neighbour.
        return holds(state, dir, neighbourState) ? state : Blocks.AIR.defaultBlockState();
    }

    /** Position of the origin cell of the piece this part belongs to. */
    public static BlockPos origin(BlockPos pos, BlockState state) {
        Direction facing = state.getValue(FACING);
        // This inverts partPos: a cell at part (2,1) facing NORTH has its origin 2 blocks east and
        // 1 below.
        return pos.relative(right(facing), -state.getValue(PART_X)).below(state.getValue(PART_Y));
    }

    /**
     * When a non-origin part is broken in creative mode or without the correct tool, the origin
     * cell is removed without drops; the remaining cells then fall apart through updateShape.
     */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Only non-origin parts are handled, on the server side only, and only when the break
        // itself yields no drops. Removing the origin then lets the other cells collapse without
        // drops.
        if (!level.isClientSide() && (state.getValue(PART_X) != 0 || state.getValue(PART_Y) != 0)
                && (player.isCreative() || !player.hasCorrectToolForDrops(state))) {
            BlockPos origin = origin(pos, state);
            BlockState originState = level.getBlockState(origin);
            // The origin is removed only if it really is this piece's origin cell, so an unrelated
            // block at that position is left alone.
            if (originState.is(this) && originState.getValue(FACING) == state.getValue(FACING)
                    && originState.getValue(PART_X) == 0 && originState.getValue(PART_Y) == 0) {
                // Flag 35 is 3 plus 32, and 32 suppresses drops from the removed origin.
                level.setBlock(origin, Blocks.AIR.defaultBlockState(), 35);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return rotate(northShape, state.getValue(FACING));
    }

    private static VoxelShape rotate(VoxelShape north, Direction facing) {
        if (facing == Direction.NORTH) return north;
        final VoxelShape[] out = {Shapes.empty()};
        // The double modulo keeps turns in 0..3 even when the difference is negative.
        final int turns = ((facing.get2DDataValue() - Direction.NORTH.get2DDataValue()) % 4 + 4) % 4;
        north.forAllBoxes((ax, ay, az, bx, by, bz) -> {
            double rx1 = ax, rz1 = az, rx2 = bx, rz2 = bz;
            for (int i = 0; i < turns; i++) {
                // Each pass rotates a box a quarter turn about the cell centre in unit
                // coordinates: x becomes 1 - z and z becomes x. The new minimum comes from the old
                // maximum z, so min stays below max.
                double n1 = 1 - rz2, n2 = rx1;
                double o1 = 1 - rz1, o2 = rx2;
                rx1 = n1; rz1 = n2; rx2 = o1; rz2 = o2;
            }
            // The box is rebuilt in full-block units (0..1), so northShape must be in those units,
            // not pixels.
            out[0] = Shapes.or(out[0], Shapes.box(rx1, ay, rz1, rx2, by, rz2));
        });
        return out[0];
    }

    /** State of the given part with the given facing. */
    public BlockState part(Direction facing, int x, int y) {
        return defaultBlockState().setValue(FACING, facing).setValue(PART_X, x).setValue(PART_Y, y);
    }
}
