/*
 * Block side of a rain-collecting barrel: RainBarrelBlockEntity holds the water, and the server
 * ticker passes each tick to its serverTick. A bucket click checks for ice and then asks the
 * entity to drain one bucket's worth. Only a successful drain swaps the bucket for a water bucket.
 * An empty-hand click shows either the frozen notice or the stored amount against the capacity.
 */
package com.garterix.weather.collect;

import com.garterix.weather.WeatherBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * An open barrel that catches rain ({@link RainBarrelBlockEntity}). {@link #LEVEL} (0 to 8)
 * shows how full it is. An empty bucket takes 1000 mB out of it, unless the water is frozen; an
 * empty hand reads how much it holds.
 */
public class RainBarrelBlock extends Block implements EntityBlock {
    /**
     * Nine states, 0 through 8 inclusive.
     */
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 8);

    private static final VoxelShape SHAPE = box(1, 0, 1, 15, 16, 15);
    /**
     * Millibuckets taken for one filled bucket.
     */
    private static final int BUCKET_MB = 1000;

    public RainBarrelBlock(BlockBehaviour.Properties p) {
        super(p);
        // A newly placed barrel starts at level 0.
        registerDefaultState(stateDefinition.any().setValue(LEVEL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // Other items fall through to useWithoutItem, so clicking with them shows the barrel's
        // contents.
        if (!stack.is(Items.BUCKET)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // On the client this returns SUCCESS without acting, and the server does the draining.
        if (!(level instanceof ServerLevel server) || !(level.getBlockEntity(pos) instanceof RainBarrelBlockEntity barrel)) {
            return InteractionResult.SUCCESS;
        }
        // Frozen water is checked before draining, so ice is never taken out.
        if (barrel.frozen()) {
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.rain_barrel.frozen"));
            return InteractionResult.FAIL;
        }
        // If the drain fails, the click falls through to the empty-hand path, which shows the
        // current amount instead.
        if (!barrel.drain(BUCKET_MB)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // createFilledResult handles stacks: a stack of several empty buckets loses one, and the
        // water bucket goes into the inventory.
        player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player, new ItemStack(Items.WATER_BUCKET)));
        // With a null player the sound is sent to everyone nearby, including the user.
        server.playSound(null, pos, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // PASS when there is no barrel entity, so the click has no effect.
        if (!(level.getBlockEntity(pos) instanceof RainBarrelBlockEntity barrel)) {
            return InteractionResult.PASS;
        }
        // Sent only from the server, so the message appears once and not twice.
        if (!level.isClientSide()) {
            player.sendOverlayMessage(barrel.frozen()
                    ? Component.translatable("message.brutally_realistic.rain_barrel.frozen")
                    : Component.translatable("message.brutally_realistic.rain_barrel.level",
                            barrel.millibuckets(), RainBarrelBlockEntity.CAPACITY_MB));
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every barrel state gets an entity, whatever its LEVEL.
        return new RainBarrelBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                            BlockEntityType<T> type) {
        // Only the server catches rain, and only for this block's own entity type.
        if (level.isClientSide() || type != WeatherBlockEntities.RAIN_BARREL.get()) return null;
        // The cast holds because the check above returns null for any other entity type.
        return (lvl, p, st, be) -> RainBarrelBlockEntity.serverTick(lvl, p, st, (RainBarrelBlockEntity) be);
    }
}
