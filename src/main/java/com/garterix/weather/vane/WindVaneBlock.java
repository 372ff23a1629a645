/*
 * Turns a post-mounted vane into the wind once a second and reports the wind when used. onPlace
 * schedules the first tick. Each tick reads the wind from WeatherState, converts it to a sixteenth
 * of a turn, writes ROTATION only if it changed, then schedules the next tick. Use on the server
 * sends the direction the wind blows toward, the local speed at this block and the gust.
 */
package com.garterix.weather.vane;

import com.garterix.weather.WeatherState;
import com.garterix.weather.wind.LocalWind;
import com.garterix.weather.wind.WindSimulator;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A wind vane on a post. Every second it turns to point into the wind (the sixteenth
 * {@link #ROTATION} opposite the direction the wind blows toward); used by hand it reads the wind
 * out. {@code metal} tells the iron vane from the wooden one.
 */
public class WindVaneBlock extends Block {
    /**
     * Sixteen values, 0 to 15, the rotation steps used by standing signs and banners.
     */
    public static final IntegerProperty ROTATION = BlockStateProperties.ROTATION_16;

    /**
     * A centred post four pixels wide, reaching the full block height.
     */
    private static final VoxelShape SHAPE = Block.column(4, 0, 16);
    /**
     * Twenty game ticks, one second at normal tick rate.
     */
    private static final int TURN_TICKS = 20;

    /**
     * Set per registered block; this file only exposes it through metal().
     */
    private final boolean metal;

    public WindVaneBlock(BlockBehaviour.Properties p, boolean metal) {
        super(p);
        this.metal = metal;
        registerDefaultState(stateDefinition.any().setValue(ROTATION, 0));
    }

    public boolean metal() {
        return metal;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ROTATION);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Skipped when the block replaces itself, as the tick's setBlock does, so no extra ticks
        // are scheduled.
        if (!oldState.is(this)) {
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        WindSimulator.State wind = WeatherState.get(level).wind();
        // Adding 180 turns the heading the wind blows toward into the one it comes from: wind
        // toward 90 yields the sector for 270.
        int rotation = WindSimulator.sector16(wind.direction() + 180.0F);
        if (state.getValue(ROTATION) != rotation) {
            level.setBlock(pos, state.setValue(ROTATION, rotation), Block.UPDATE_CLIENTS);
        }
        // Rescheduling every time keeps the vane turning as long as the block stays.
        level.scheduleTick(pos, this, TURN_TICKS);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Clients only return success; the server reads the weather and sends the message.
        if (level instanceof ServerLevel server) {
            WindSimulator.State wind = WeatherState.get(server).wind();
            // Lowercasing with Locale.ROOT keeps the translation key identical under every default
            // locale.
            String toward = LocalWind.toDirection(wind.direction()).getSerializedName().toLowerCase(Locale.ROOT);
            // Speed comes from LocalWind at this position, while the gust comes from the shared
            // wind state. Both are formatted with Locale.ROOT to one decimal, so they always use a
            // dot.
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.wind_vane",
                    Component.translatable("direction.brutally_realistic." + toward),
                    String.format(Locale.ROOT, "%.1f", LocalWind.speedAt(server, pos)),
                    String.format(Locale.ROOT, "%.1f", wind.gust())));
        }
        return InteractionResult.SUCCESS;
    }
}
