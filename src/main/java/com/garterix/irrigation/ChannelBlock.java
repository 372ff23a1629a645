package com.garterix.irrigation;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The irrigation channel. It carries water the same way redstone dust carries a signal: from the
 * water source blocks beside it, or a {@link WellBlock} beside it or one level up, and from its
 * neighbouring channels. {@link #DISTANCE} counts the segments from a source: 0 next to one, and a
 * channel at {@link #REACH} is dry.
 */
public class ChannelBlock extends Block {
    /** Distance at which a channel runs dry. */
    public static final int REACH = 8;
    /**
     * Values run 0 to REACH inclusive, so REACH itself is a legal state and means dry.
     */
    public static final IntegerProperty DISTANCE = IntegerProperty.create("distance", 0, REACH);
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    /**
     * Only the four horizontal sides are scanned, so a channel is never fed from above or below
     * except by a well one level up beside it.
     */
    private static final Map<Direction, BooleanProperty> SIDES = Map.of(
            Direction.NORTH, NORTH, Direction.EAST, EAST, Direction.SOUTH, SOUTH, Direction.WEST, WEST);
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(0, 0, 0, 16, 10, 16),
            Block.box(0, 10, 0, 5, 16, 5),
            Block.box(11, 10, 0, 16, 16, 5),
            Block.box(0, 10, 11, 5, 16, 16),
            Block.box(11, 10, 11, 16, 16, 16));

    public ChannelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A fresh channel starts dry with no sides; placement and the first scheduled tick work
        // out its real shape.
        registerDefaultState(stateDefinition.any()
                .setValue(DISTANCE, REACH).setValue(NORTH, false).setValue(EAST, false)
                .setValue(SOUTH, false).setValue(WEST, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DISTANCE, NORTH, EAST, SOUTH, WEST);
    }

    /** Is this state a channel carrying water? */
    public static boolean watered(BlockState state) {
        // Checks the block type first, so any other state passed in reads as not watered instead
        // of failing on a missing property.
        return state.getBlock() instanceof ChannelBlock && state.getValue(DISTANCE) < REACH;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return shaped(defaultBlockState(), context.getLevel(), context.getClickedPos());
    }

    /** Reshapes around the neighbourhood, the way redstone dust does: its sides and its distance. */
    private BlockState shaped(BlockState state, BlockGetter level, BlockPos pos) {
        int distance = REACH;
        for (var side : SIDES.entrySet()) {
            var neighborPos = pos.relative(side.getKey());
            var neighbor = level.getBlockState(neighborPos);
            // A neighbour counts as a source if it is a well, has a well directly above it, or
            // holds a water source; flowing water does not count.
            boolean source = neighbor.getBlock() instanceof WellBlock
                    || level.getBlockState(neighborPos.above()).getBlock() instanceof WellBlock
                    || level.getFluidState(neighborPos).is(FluidTags.WATER)
                        && level.getFluidState(neighborPos).isSource();
            boolean channel = neighbor.getBlock() instanceof ChannelBlock;
            state = state.setValue(side.getValue(), source || channel);
            // A source beside the channel pins the distance to 0, and no channel neighbour can
            // raise it again.
            if (source) distance = 0;
            else if (channel) distance = Math.min(distance, neighbor.getValue(DISTANCE) + 1);
        }
        // Neighbours are read as they stand, so a channel at REACH yields REACH + 1, clamped back
        // to REACH. A neighbour at 3 gives 4; a lone channel stays at REACH, dry.
        return state.setValue(DISTANCE, Math.min(REACH, distance));
    }

    /** A neighbour joined or left: the distance is recomputed on a scheduled tick, like redstone's. */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // Vertical updates are ignored, so a well placed above a neighbour is seen only through
        // the tick that the well's own placement schedules.
        if (!direction.getAxis().isHorizontal()) return state;
        // Deferring the distance change spreads a new distance one segment every two ticks instead
        // of recursing through the whole line at once.
        ticks.scheduleTick(pos, this, 2);
        // Until the scheduled tick, the channel keeps its old distance.
        return shaped(state, level, pos).setValue(DISTANCE, state.getValue(DISTANCE));
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        var shaped = shaped(state, level, pos);
        // Block states are interned, so reference equality means nothing changed; returning here
        // stops the scheduled ticks from bouncing between neighbours forever.
        if (shaped == state) return;
        // UPDATE_ALL notifies neighbours, whose updateShape then schedules their own ticks, and
        // that is how the new distance travels down the line.
        level.setBlock(pos, shaped, Block.UPDATE_ALL);
        // Fires only on the dry-to-watered change, not on every distance change while the channel
        // stays wet.
        if (!watered(state) && watered(shaped)) {
            // A squared distance under 256 means players within 16 blocks of the block's centre.
            for (var player : level.getPlayers(p -> p.distanceToSqr(Vec3.atCenterOf(pos)) < 256)) {
                IrrigationTriggers.IRRIGATED.get().trigger(player);
            }
        }
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean movedByPiston) {
        // Placement alone sets the distance from the neighbours; this tick lets the new distance
        // also reach them.
        level.scheduleTick(pos, this, 2);
    }

    /** Is a watered channel within four blocks of {@code farmland}, at its level or one above? */
    public static boolean irrigates(LevelReader level, BlockPos farmland) {
        // The box is 9 by 2 by 9 and includes the farmland's own column; a channel one level below
        // the farmland never counts.
        for (var pos : BlockPos.betweenClosed(farmland.offset(-4, 0, -4), farmland.offset(4, 1, 4))) {
            if (watered(level.getBlockState(pos))) return true;
        }
        return false;
    }
}
