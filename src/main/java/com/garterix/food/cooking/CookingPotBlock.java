/*
 * Runs a heated pot whose water and contents live in its block entity. Clicks with a water pot
 * move water between the item and the entity: an empty pot takes the water out, and a filled one
 * pours it in. Any other item falls through to useWithoutItem, which opens CookingPotMenu on the
 * server over the entity's containers. The ticker runs the entity's serverTick on the server only.
 */
package com.garterix.food.cooking;

import com.garterix.body.thirst.WaterContent;
import com.garterix.body.thirst.WaterPotItem;
import com.garterix.body.thirst.WaterQuality;
import com.garterix.core.compat.McCompat;
import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A cooking pot (clay or bronze) set over a heat source. A water pot pours its water in, an empty
 * pot takes the water back out; an empty hand opens the pot's screen. {@link #LIT} mirrors whether
 * the block below heats it.
 */
public class CookingPotBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /**
     * The pot is 12 wide and 10 high, in sixteenths of a block.
     */
    private static final VoxelShape SHAPE = box(2, 0, 2, 14, 10, 14);

    public CookingPotBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, LIT);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the player who places it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CookingPotBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                             BlockEntityType<T> type) {
        // Heat, boiling and cooking run on the server only, for the pot's own entity type.
        if (level.isClientSide() || type != FoodBlockEntities.COOKING_POT.get()) return null;
        return (l, p, s, be) -> CookingPotBlockEntity.serverTick(l, p, s, (CookingPotBlockEntity) be);
    }

    /** Pours a water pot in, or fills an empty pot from a pot holding water. */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        if (!FoodConfig.ENABLED.isTrue()) return InteractionResult.PASS;
        boolean emptyPot = WaterPotItem.isEmptyPot(stack);
        // Anything but a water pot goes to the empty-hand path, which opens the screen.
        if (!emptyPot && !(stack.getItem() instanceof WaterPotItem)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // On the client, or when there is no pot entity here, the click reports success and
        // nothing moves.
        if (!(level instanceof ServerLevel server) || !(level.getBlockEntity(pos) instanceof CookingPotBlockEntity pot)) {
            return InteractionResult.SUCCESS;
        }
        if (emptyPot) {
            // A pot with no water refuses to fill an empty pot.
            if (pot.water() <= 0) return InteractionResult.FAIL;
            // Boiled water comes back out as it is; a pot takes at most its own capacity.
            int amount = Math.min(pot.water(), WaterPotItem.CAPACITY);
            // amount is read from water() before drain is called; drain supplies the quality. For
            // example, with 300 in the pot and a larger CAPACITY, the filled pot holds 300. With
            // more water than CAPACITY, the filled pot holds CAPACITY.
            WaterQuality quality = pot.drain();
            ItemStack filled = WaterPotItem.filled(new WaterContent(quality, amount));
            // The empty pot is taken first. The filled one then goes into the inventory, or is
            // dropped if it doesn't fit.
            stack.shrink(1);
            if (!player.getInventory().add(filled)) McCompat.drop(player, filled, false);
            server.playSound(null, pos, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 0.8F, 1.0F);
            return InteractionResult.SUCCESS_SERVER;
        }
        // content reads the water in the held pot; a pot holding none fails below.
        WaterContent poured = WaterPotItem.content(stack);
        // fill refuses a pot that already holds water, so nothing is drained then.
        if (poured.millibuckets() <= 0 || !pot.fill(poured.quality(), poured.millibuckets())) {
            return InteractionResult.FAIL;
        }
        // The held pot is drained by at most WATER_CAPACITY. A pot holding more than that loses
        // only WATER_CAPACITY.
        WaterPotItem.drain(player, stack, Math.min(poured.millibuckets(), CookingPotBlockEntity.WATER_CAPACITY));
        server.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 0.8F, 1.0F);
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // With food disabled, PASS leaves the click for other handling.
        if (!FoodConfig.ENABLED.isTrue()) return InteractionResult.PASS;
        // The provider's factory builds the server-side CookingPotMenu over this pot's containers,
        // and getName gives the screen its title.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof CookingPotBlockEntity pot) {
            serverPlayer.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new CookingPotMenu(id, inv, pot), getName()));
            return InteractionResult.SUCCESS_SERVER;
        }
        // The client, or a position without a pot entity, reports success without opening
        // anything.
        return InteractionResult.SUCCESS;
    }
}
