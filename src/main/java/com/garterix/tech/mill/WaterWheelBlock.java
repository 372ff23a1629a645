package com.garterix.tech.mill;

import com.garterix.tech.TechBlockEntities;
import com.garterix.tech.TechBlocks;
import com.garterix.worldgen.WorldgenConfig;
import com.garterix.worldgen.WorldgenModule;
import com.garterix.worldgen.model.WorldModel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A mill source: a hub block whose power is how fast the water below the
 * wheel moves, sampled across the wheel's span. Eight part blocks form the
 * ring around the hub and exist only while the wheel does.
 */
public class WaterWheelBlock extends MillSourceBlock {
    /** Degrees per tick at full power. */
    public static final float MAX_SPEED = 3.6f;

    /** Ring positions around the hub, as offsets along the across-axle (x)
     *  and up (y) directions. */
    static final int[][] RING = {
            {-1, -1}, {0, -1}, {1, -1}, //
            {-1, 0}, { 1, 0}, //
            {-1, 1}, {0, 1}, {1, 1},
    };

    // Hub collision box, long along the axle axis.
    private static final VoxelShape SHAPE_X = Block.box(0, 4, 4, 16, 12, 12);
    private static final VoxelShape SHAPE_Z = Block.box(4, 4, 0, 12, 12, 16);

    public WaterWheelBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection());
        // Refusing here stops placement; the message is sent only on the server so it appears
        // once.
        if (!roomFor(context.getLevel(), context.getClickedPos(), state)) {
            Player player = context.getPlayer();
            if (player != null && !context.getLevel().isClientSide()) {
                player.sendOverlayMessage(Component.translatable(
                        "message.brutally_realistic.water_wheel.no_room"));
            }
            return null;
        }
        return state;
    }

    @Override
    protected VoxelShape shapeX() {
        return SHAPE_X;
    }

    @Override
    protected VoxelShape shapeZ() {
        return SHAPE_Z;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RotorBlockEntity(TechBlockEntities.WATER_WHEEL.get(), pos, state,
                MAX_SPEED);
    }

    @Override
    public boolean connects(BlockState state, Direction side) {
        // Joins the network only through the two faces along the axle.
        return side.getAxis() == state.getValue(FACING).getAxis();
    }

    /** Across-axle horizontal direction for an axle axis. */
    static Direction across(Direction.Axis axis) {
        // Ring offsets run perpendicular to the axle, east for a Z axle and south for an X axle.
        return axis == Direction.Axis.Z ? Direction.EAST : Direction.SOUTH;
    }

    static BlockPos ringPos(BlockPos hub, Direction.Axis axis, int index) {
        return hub.relative(across(axis), RING[index][0]).above(RING[index][1]);
    }

    /** Every ring position is inside the build height and free (replaceable) or already the
     *  matching part. */
    public static boolean roomFor(LevelReader level, BlockPos hub, BlockState state) {
        Direction.Axis axis = state.getValue(FACING).getAxis();
        for (int i = 0; i < RING.length; i++) {
            BlockPos pos = ringPos(hub, axis, i);
            BlockState there = level.getBlockState(pos);
            // Existing matching parts count as room, so a partly built ring can be completed.
            if (level.isOutsideBuildHeight(pos) || !there.canBeReplaced() && !isPart(there, axis, i)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isPart(BlockState state, Direction.Axis axis, int index) {
        return state.getBlock() instanceof WaterWheelPartBlock
                && state.getValue(WaterWheelPartBlock.AXIS) == axis
                && state.getValue(WaterWheelPartBlock.INDEX) == index;
    }

    /** Fill every free ring slot with the matching part, keeping its water. */
    public static boolean buildParts(Level level, BlockPos hub, BlockState state) {
        if (!roomFor(level, hub, state)) {
            return false;
        }
        Direction.Axis axis = state.getValue(FACING).getAxis();
        for (int i = 0; i < RING.length; i++) {
            BlockPos pos = ringPos(hub, axis, i);
            BlockState there = level.getBlockState(pos);
            if (isPart(there, axis, i)) {
                continue;
            }
            // Read before replacement so a water source in the slot becomes a waterlogged part.
            FluidState fluid = there.getFluidState();
            level.setBlock(pos, TechBlocks.WATER_WHEEL_PART.get().defaultBlockState()
                            .setValue(WaterWheelPartBlock.AXIS, axis)
                            .setValue(WaterWheelPartBlock.INDEX, i)
                            .setValue(WaterWheelPartBlock.WATERLOGGED,
                                    fluid.is(Fluids.WATER) && fluid.isSource()),
                    Block.UPDATE_ALL);
        }
        return true;
    }

    public static boolean complete(LevelReader level, BlockPos hub, BlockState state) {
        Direction.Axis axis = state.getValue(FACING).getAxis();
        for (int i = 0; i < RING.length; i++) {
            if (!isPart(level.getBlockState(ringPos(hub, axis, i)), axis, i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old,
            boolean moved) {
        super.onPlace(state, level, pos, old, moved);
        // Skips state changes of an existing hub, so parts are built only when a hub first
        // appears.
        if (!old.is(this) && !level.isClientSide()) {
            buildParts(level, pos, state);
        }
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level,
            BlockPos pos, boolean movedByPiston) {
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
        // Only clear the ring when the hub is really gone.
        if (level.getBlockState(pos).is(this)) {
            return;
        }
        Direction.Axis axis = state.getValue(FACING).getAxis();
        for (int i = 0; i < RING.length; i++) {
            BlockPos part = ringPos(pos, axis, i);
            BlockState there = level.getBlockState(part);
            if (isPart(there, axis, i)) {
                // Restores the water a waterlogged part held, leaving air otherwise.
                level.setBlock(part, there.getValue(WaterWheelPartBlock.WATERLOGGED)
                        ? Fluids.WATER.defaultFluidState().createLegacyBlock()
                        : Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    @Override
    protected float computePower(ServerLevel level, BlockPos pos, BlockState state) {
        // Build any missing ring slots first.
        if (!complete(level, pos, state)) {
            if (!buildParts(level, pos, state)) {
                return 0f; // something solid in the ring, or the ring leaves the build height
            }
        }
        Direction.Axis axis = state.getValue(FACING).getAxis();
        Direction across = across(axis);
        // Sample the water under the span, and one block lower near the
        // middle; take the strongest, not the sum.
        BlockPos bottom = pos.below();
        float best = 0f;
        // Samples five blocks below the hub along the span, plus three one level lower under the
        // centre.
        for (int u = -2; u <= 2; u++) {
            best = Math.max(best, waterAt(level, bottom.relative(across, u)));
            if (Math.abs(u) < 2) {
                best = Math.max(best, waterAt(level, bottom.below().relative(across, u)));
            }
        }
        // Source water can return any flowSpeed, so the result is clamped to at most 1.
        return Math.min(1f, best);
    }

    /** Water speed at {@code probe}: flowing water from its vanilla flow,
     *  source water from the river current, 0 without water. */
    private static float waterAt(ServerLevel level, BlockPos probe) {
        FluidState fluid = level.getFluidState(probe);
        if (!fluid.is(FluidTags.WATER)) {
            return 0f;
        }
        if (!fluid.isSource()) {
            // Flowing water always gives between 0.6 and 1, rising with flow vector length up to
            // 1.
            return 0.6f + 0.4f * (float) Math.min(1, fluid.getFlow(level, probe).length());
        }
        return riverCurrent(level, probe);
    }

    /** River speed at {@code pos} from the tectonic world model; 0 when the
     *  world is not tectonic, currents are off, or there is no river. */
    private static float riverCurrent(Level level, BlockPos pos) {
        // Currents come only from the tectonic overworld model when enabled; other cases treat
        // still water as still.
        if (!(level instanceof ServerLevel serverLevel)
                || level.dimension() != Level.OVERWORLD
                || !WorldgenConfig.CURRENTS.isTrue()
                || !WorldgenModule.isTectonic(serverLevel.getChunkSource().getGenerator())) {
            return 0f;
        }
        WorldModel.Column column = new WorldModel.Column();
        // Samples the block centre column; a fresh Column is filled per call.
        WorldModel.forSeed(serverLevel.getSeed()).column(pos.getX() + 0.5, pos.getZ() + 0.5, column);
        return column.water ? (float) column.flowSpeed : 0f;
    }
}
