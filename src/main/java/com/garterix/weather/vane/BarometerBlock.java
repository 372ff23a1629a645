/*
 * Keeps a wall-hung pressure reading in block state, refreshed once a second from the storm phase.
 * onPlace starts a scheduled tick. Each tick maps WeatherState's storm phase through Trend.of,
 * writes the state only when the trend changed, and schedules the next tick. Use by hand reads
 * only the stored trend, so a reading can lag the phase by up to a second. Placement and survival
 * both require a sturdy wall behind the block. Losing that wall removes the block.
 */
package com.garterix.weather.vane;

import com.garterix.weather.WeatherState;
import com.garterix.weather.WeatherTriggers;
import com.garterix.weather.storm.StormPhase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A barometer hung on a wall ({@link #FACING} away from it). Every second it reads the pressure
 * trend from the storm cycle: falling while a storm builds, rising while one clears, stable
 * otherwise. Read by hand, a falling needle counts for the Pressure Drop advancement.
 */
public class BarometerBlock extends HorizontalDirectionalBlock {
    /**
     * Stored in block state so clients can render the needle and use needs no weather lookup;
     * values serialise as their lowercase names.
     */
    public static final EnumProperty<Trend> TREND = EnumProperty.create("trend", Trend.class);

    /**
     * Twenty game ticks, one second at normal tick rate.
     */
    private static final int READ_TICKS = 20;
    /**
     * Each shape is a 10 by 12 plate two pixels deep against the wall. Facing north, the wall is
     * to the south, hence z from 14 to 16.
     */
    private static final VoxelShape NORTH = box(3, 2, 14, 13, 14, 16);
    private static final VoxelShape SOUTH = box(3, 2, 0, 13, 14, 2);
    private static final VoxelShape WEST = box(14, 2, 3, 16, 14, 13);
    private static final VoxelShape EAST = box(0, 2, 3, 2, 14, 13);

    public enum Trend implements StringRepresentable {
        RISING("rising"),
        STABLE("stable"),
        FALLING("falling");

        private final String name;

        Trend(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }

        /**
         * BUILDING reads FALLING, CLEARING reads RISING, and every other phase reads STABLE.
         */
        static Trend of(StormPhase phase) {
            return switch (phase) {
                case BUILDING -> FALLING;
                case CLEARING -> RISING;
                default -> STABLE;
            };
        }
    }

    public BarometerBlock(BlockBehaviour.Properties p) {
        super(p);
        // TREND stays STABLE until the first tick, one tick after placement.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(TREND, Trend.STABLE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, TREND);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // FACING holds only horizontal values, so the default arm is reached only by NORTH.
        return switch (state.getValue(FACING)) {
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            case EAST -> EAST;
            default -> NORTH;
        };
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        // Clicking the east side of a wall gives EAST, with the wall at the west. A click on a
        // floor or ceiling uses the player's view instead: looking north gives SOUTH, so the dial
        // faces the player and the wall lies in the direction they look.
        Direction facing = face.getAxis().isHorizontal() ? face : context.getHorizontalDirection().getOpposite();
        BlockState state = defaultBlockState().setValue(FACING, facing);
        // Null cancels the placement when no sturdy wall is behind.
        return canSurvive(state, context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.getValue(FACING);
        BlockPos wall = pos.relative(facing.getOpposite());
        // The wall's face pointing back at the barometer must be sturdy. Facing EAST, that is the
        // east face of the block to the west.
        return level.getBlockState(wall).isFaceSturdy(level, wall, facing);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        // Only a change on the wall side can detach it.
        return direction == state.getValue(FACING).getOpposite() && !canSurvive(state, level, pos)
                ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // The tick's own setBlock replaces this block with itself and triggers onPlace, so those
        // replacements must not schedule extra ticks.
        if (!oldState.is(this)) {
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        Trend trend = Trend.of(WeatherState.get(level).stormPhase());
        // Writing only on change avoids a client update every second. UPDATE_CLIENTS syncs the new
        // needle without notifying neighbours.
        if (state.getValue(TREND) != trend) {
            level.setBlock(pos, state.setValue(TREND, trend), Block.UPDATE_CLIENTS);
        }
        // Rescheduling every time keeps the reading loop running as long as the block stays.
        level.scheduleTick(pos, this, READ_TICKS);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Only the server player gets the message and the trigger; both sides still report
        // success.
        if (player instanceof ServerPlayer serverPlayer) {
            Trend trend = state.getValue(TREND);
            // The trend's serialised name selects its translation key, nested inside the message.
            serverPlayer.sendOverlayMessage(Component.translatable("message.brutally_realistic.barometer",
                    Component.translatable("barometer.brutally_realistic." + trend.getSerializedName())));
            if (trend == Trend.FALLING) {
                // Only a FALLING reading counts for the advancement.
                WeatherTriggers.PRESSURE_DROP.get().trigger(serverPlayer);
            }
        }
        return InteractionResult.SUCCESS;
    }
}
