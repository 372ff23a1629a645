package com.garterix.tech.smelting;

import com.garterix.tech.TechSounds;
import com.garterix.tech.bloomery.BloomeryBlockEntity;
import com.garterix.tech.mill.KineticBlock;
import com.garterix.tech.mill.MillPower;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Bellows: the nozzle faces {@link #FACING}, onto a forge hearth or a bloomery. Each use blows a
 * gust into it; joined to a turning mill (axle or source on any other side) it pumps by itself
 * every {@link #MILL_PUMP_TICKS}.
 */
public class BellowsBlock extends HorizontalDirectionalBlock implements KineticBlock {
    /** °C of boost one gust gives a hearth. */
    public static final float PUMP_C = 50f;
    /** Ticks between two gusts when a mill drives the bellows. */
    public static final int MILL_PUMP_TICKS = 40;

    public BellowsBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default facing is north.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The nozzle points where the player looks: at the fire being built against.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    public boolean connects(BlockState state, Direction side) {
        // A drive can come from anywhere but the nozzle.
        return side != state.getValue(FACING);
    }

    /** Blows one gust into the block in front of the nozzle; false if nothing there takes it. */
    public static boolean pump(ServerLevel level, BlockPos pos, BlockState state) {
        BlockPos target = pos.relative(state.getValue(FACING));
        boolean blown;
        // A hearth is checked first, then a bloomery. The bloomery takes the game time of the
        // gust, while the hearth takes a fixed heat boost.
        if (level.getBlockEntity(target) instanceof ForgeHearthBlockEntity hearth) {
            hearth.pump(PUMP_C);
            blown = true;
        } else if (level.getBlockEntity(target) instanceof BloomeryBlockEntity bloomery) {
            bloomery.pump(level.getGameTime());
            blown = true;
        } else {
            blown = false;
        }
        // The sound plays even when nothing takes the gust. Pitch varies from 0.9 to 1.1.
        level.playSound(null, pos, TechSounds.BELLOWS.get(), SoundSource.BLOCKS, 0.8F, 0.9F + level.getRandom().nextFloat() * 0.2F);
        return blown;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (level instanceof ServerLevel serverLevel) {
            // A hand pump counts as done even when nothing takes the gust; the result is dropped.
            pump(serverLevel, pos, state);
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {
        super.onPlace(state, level, pos, old, moved);
        // A later state change of this same block does not start a second pump loop.
        if (!old.is(this) && !level.isClientSide()) {
            level.scheduleTick(pos, this, MILL_PUMP_TICKS);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (MillPower.turning(level, pos)) {
            pump(level, pos, state);
        }
        // The bellows keeps polling whether or not the mill turns, so it starts pumping once the
        // mill does.
        level.scheduleTick(pos, this, MILL_PUMP_TICKS);
    }
}
