// Stand-in for Minecraft's net.minecraft.world.level.block.DoorBlock, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A two-block-high door: placed as a lower half facing the way the player looks, with its upper half set
 * above it; the halves keep each other's facing, hinge and open state and go together. A door whose set
 * type opens by hand opens and shuts on a click.
 */
public class DoorBlock extends Block {
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    public static final EnumProperty<DoorHingeSide> HINGE = BlockStateProperties.DOOR_HINGE;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    private static final double THICKNESS = 3.0;
    private final BlockSetType type;
    public DoorBlock(BlockSetType type, BlockBehaviour.Properties properties) { super(properties); this.type = type; registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(OPEN, false).setValue(HINGE, DoorHingeSide.LEFT).setValue(POWERED, false).setValue(HALF, DoubleBlockHalf.LOWER)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(HALF, FACING, OPEN, HINGE, POWERED); }
    public BlockSetType type() { return type; }
    public boolean isOpen(BlockState state) { return state.getValue(OPEN); }
    public static boolean isWoodenDoor(BlockState state) { return state.getBlock() instanceof DoorBlock door && door.type().canOpenByHand(); }

    /** A lower half facing the player's way, if the block above is free too. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        Level level = context.getLevel();
        if (pos.getY() >= level.getMaxY() || !level.getBlockState(pos.above()).canBeReplaced(context)) return null;
        // Always hinged left and unpowered here; Minecraft picks the hinge from neighbouring
        // blocks and the click point, and opens a door placed with a redstone signal.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection()).setValue(HINGE, DoorHingeSide.LEFT)
                .setValue(OPEN, false).setValue(POWERED, false).setValue(HALF, DoubleBlockHalf.LOWER);
    }

    /** The upper half goes above the placed lower half. */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    /** The lower half stands on a sturdy top; the upper half on its lower half. */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        BlockState under = level.getBlockState(below);
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? under.isFaceSturdy(level, below, Direction.UP) : under.is(this);
    }

    /** Each half follows the other; a half without its partner (or a lower half without support) goes. */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
            BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        DoubleBlockHalf half = state.getValue(HALF);
        boolean towardsPartner = direction.getAxis() == Direction.Axis.Y && (half == DoubleBlockHalf.LOWER) == (direction == Direction.UP);
        if (towardsPartner) {
            if (neighbourState.is(this) && neighbourState.getValue(HALF) != half) {
                return neighbourState.setValue(HALF, half);
            }
            return Blocks.AIR.defaultBlockState();
        }
        if (half == DoubleBlockHalf.LOWER && direction == Direction.DOWN && !state.canSurvive(level, pos)) return Blocks.AIR.defaultBlockState();
        return state;
    }

    /** A click opens or shuts a door that opens by hand (both halves follow). */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!type.canOpenByHand()) return InteractionResult.PASS;
        BlockState toggled = state.cycle(OPEN);
        // Minecraft also plays the door's sound and sends a game event here; this stub does
        // neither.
        level.setBlock(pos, toggled, Block.UPDATE_ALL | Block.UPDATE_IMMEDIATE);
        return InteractionResult.SUCCESS;
    }

    /** A thin panel: across the back of the block when shut, along the hinge side when open. */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.getValue(FACING);
        Direction side = !state.getValue(OPEN) ? facing.getOpposite()
                : state.getValue(HINGE) == DoorHingeSide.RIGHT ? facing.getCounterClockWise() : facing.getClockWise();
        return panel(side);
    }

    /** A full-height panel THICKNESS pixels thick against the given side of the block. */
    static VoxelShape panel(Direction side) {
        double t = THICKNESS;
        return switch (side) {
            case NORTH -> Block.box(0, 0, 0, 16, 16, t);
            case SOUTH -> Block.box(0, 0, 16 - t, 16, 16, 16);
            case WEST -> Block.box(0, 0, 0, t, 16, 16);
            case EAST -> Block.box(16 - t, 0, 0, 16, 16, 16);
            default -> Block.box(0, 0, 0, 16, 16, 16);
        };
    }
}
