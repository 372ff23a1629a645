/*
 * Holds up to three caught fish in its FISH state and hands them all out on an empty-hand click.
 * The entity's serverTick runs only on the server. The block keeps its waterlogged state in step
 * with the water at its position. A click reads FISH from the block state, gives that many cod,
 * and resets the count to 0.
 */
package com.garterix.food.fishing;

import com.garterix.core.compat.McCompat;
import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodTriggers;
import com.garterix.food.spoilage.SpoilageHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A wicker fish trap. Set in water, it slowly catches up to three fish ({@link #FISH}); right-click
 * empties it into the player's inventory.
 */
public class FishTrapBlock extends HorizontalDirectionalBlock implements EntityBlock, SimpleWaterloggedBlock {
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * Holds 0 to 3 fish; a click turns the whole count into one stack of cod.
     */
    public static final IntegerProperty FISH = IntegerProperty.create("fish", 0, 3);
    /**
     * The trap is 12 wide and 10 high, in sixteenths of a block.
     */
    private static final VoxelShape SHAPE = box(2, 0, 2, 14, 10, 14);

    public FishTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH)
                .setValue(WATERLOGGED, false).setValue(FISH, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, WATERLOGGED, FISH);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        FluidState fluid = context.getLevel().getFluidState(context.getClickedPos());
        // The trap is waterlogged only if the clicked position already holds a water source.
        // FACING follows the player's look direction.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                .setValue(WATERLOGGED, fluid.is(Fluids.WATER));
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighbourPos, BlockState neighbourState,
                                     RandomSource random) {
        if (state.getValue(WATERLOGGED)) {
            // Scheduling a water tick after any neighbour change lets water keep flowing out from
            // a waterlogged trap.
            ticks.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        return super.updateShape(state, level, ticks, pos, direction, neighbourPos, neighbourState, random);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // A waterlogged trap reports a still water source, so it acts as water.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FishTrapBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                             BlockEntityType<T> type) {
        // Returns no ticker on the client or for any other entity type.
        if (level.isClientSide() || type != FoodBlockEntities.FISH_TRAP.get()) return null;
        return (l, p, s, be) -> FishTrapBlockEntity.serverTick(l, p, s, (FishTrapBlockEntity) be);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        int fish = state.getValue(FISH);
        // An empty trap returns PASS, so the click is not counted as used.
        if (fish == 0) return InteractionResult.PASS;
        // The client reports success; only the server hands out fish.
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        // All the fish come out at once: with FISH at 3, the player gets one stack of 3 cod.
        ItemStack catchStack = new ItemStack(Items.COD, fish);
        // The catch is stamped with the current game time through SpoilageHandler.
        SpoilageHandler.stamp(catchStack, server.getGameTime());
        // add keeps whatever fits, and the rest is dropped by McCompat.drop.
        if (!player.getInventory().add(catchStack)) McCompat.drop(player, catchStack, false);
        // FISH goes back to 0 only after the fish are handed out. UPDATE_ALL sends the change to
        // clients and neighbours.
        server.setBlock(pos, state.setValue(FISH, 0), Block.UPDATE_ALL);
        server.playSound(null, pos, SoundEvents.GENERIC_SPLASH, SoundSource.BLOCKS, 0.8F, 1.0F);
        // The fisherman trigger fires only for a server player.
        if (player instanceof ServerPlayer sp) FoodTriggers.FISHERMAN.get().trigger(sp);
        return InteractionResult.SUCCESS_SERVER;
    }
}
