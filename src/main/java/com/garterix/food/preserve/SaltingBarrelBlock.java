/*
 * Handles a horizontally facing barrel block that salts food items and ferments mead, cider or
 * beer. Item clicks go through useItemOn, which offers the item to brewInteraction first and, if
 * that returns null, treats salt or saltable items. Empty-hand clicks go to useWithoutItem, which
 * takes stored items out. All changes happen server-side in SaltingBarrelBlockEntity, while the
 * SALT block state only mirrors its salt count as a visible gauge. Curing and fermenting advance
 * in the entity's serverTick, hooked up through getTicker.
 */
package com.garterix.food.preserve;

import com.garterix.body.thirst.WaterPotItem;
import com.garterix.core.compat.McCompat;
import com.garterix.core.data.BRTags;
import com.garterix.food.FoodBlockEntities;
import com.garterix.food.FoodComponents;
import com.garterix.food.FoodConfig;
import com.garterix.food.FoodItems;
import com.garterix.food.FoodSounds;
import com.garterix.food.FoodTriggers;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/** Salting barrel: interact with salt to add one unit (two halves), with a saltable item to
 *  store it (uses half a unit). Once cured the item is flagged salted. Right-click with an
 *  empty hand to take a salted item; sneak to take any item. Also brews mead, cider and beer. */
public class SaltingBarrelBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * The gauge shows whole salt units rounded up from the entity's half-units, e.g. 3 halves
     * gives (3+1)/2 = 2, capped at 8.
     */
    public static final IntegerProperty SALT = IntegerProperty.create("salt", 0, 8);
    private static final VoxelShape SHAPE = box(1, 0, 1, 15, 16, 15);

    public SaltingBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New barrels face north with an empty gauge; getStateForPlacement then turns them to face
        // the placer's horizontal direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(SALT, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, SALT);
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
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
        return new SaltingBarrelBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker runs on the client, and none runs for other entity types, so the cast to
        // SaltingBarrelBlockEntity only happens for this barrel's own type.
        return level.isClientSide() || type != FoodBlockEntities.SALTING_BARREL.get() ? null
            : (l, p, s, be) -> SaltingBarrelBlockEntity.serverTick(l, p, s, (SaltingBarrelBlockEntity) be);
    }

    /** Salt adds salt, a saltable item is stored, fermentation brewing ingredients/water go in. */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // With the feature disabled, every item click passes and the barrel does nothing.
        if (!FoodConfig.ENABLED.isTrue()) return InteractionResult.PASS;
        // Brewing is checked first so honey, apples, wheat, glass bottles and water pots are
        // offered to fermentation before salting; null means the item was not used for brewing.
        InteractionResult brew = brewInteraction(stack, level, pos, player);
        if (brew != null) return brew;
        boolean isSalt = stack.is(FoodItems.SALT.get());
        // Items that are neither salt nor tagged saltable let the empty-hand handler run instead.
        if (!isSalt && !stack.is(BRTags.Items.SALTABLE)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // Clients only report success; the server does the actual change.
        if (!(level instanceof ServerLevel server) || !(level.getBlockEntity(pos) instanceof SaltingBarrelBlockEntity barrel)) return InteractionResult.SUCCESS;
        if (isSalt) {
            // A full gauge refuses more salt and keeps the stack.
            if (state.getValue(SALT) >= 8) return InteractionResult.FAIL;
            stack.consume(1, player);
            barrel.addSalt();
            // Each salt adds two halves, e.g. 0 halves becomes 2 and the gauge becomes (2+1)/2 =
            // 1.
            server.setBlock(pos, state.setValue(SALT, Math.min(8, (barrel.saltHalves() + 1) / 2)), 3);
            server.playSound(null, pos, FoodSounds.SALT.get(), SoundSource.BLOCKS, 0.7F, 1.0F);
            return InteractionResult.SUCCESS_SERVER;
        }
        // Without salt the player is told why, and the item stays in hand.
        if (barrel.saltHalves() <= 0) {
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.salting.no_salt"));
            return InteractionResult.FAIL;
        }
        // Only one item is stored, and it is consumed only after a free slot out of nine accepted
        // it.
        if (!barrel.insert(stack.copyWithCount(1))) return InteractionResult.FAIL;
        stack.consume(1, player);
        // Storing an item used one half, e.g. 3 halves drop to 2 and the gauge falls from 2 to 1.
        server.setBlock(pos, state.setValue(SALT, Math.min(8, (barrel.saltHalves() + 1) / 2)), 3); // gauge = uses left
        server.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8F, 0.8F);
        return InteractionResult.SUCCESS_SERVER;
    }

    /** Fermentation brewing: honey/apple/wheat add ingredients, water adds the
     *  water, empty glass bottles take a finished brew. Returns null to fall through to salting. */
    private @Nullable InteractionResult brewInteraction(ItemStack stack, Level level, BlockPos pos, Player player) {
        boolean honey = stack.is(Items.HONEY_BOTTLE);
        boolean apples = stack.is(Items.APPLE);
        boolean wheat = stack.is(Items.WHEAT);
        boolean bottle = stack.is(Items.GLASS_BOTTLE);
        // A water pot counts only if it holds at least 1,000 millibuckets, the amount drained when
        // it is poured in.
        boolean water = stack.getItem() instanceof WaterPotItem && WaterPotItem.content(stack).millibuckets() >= 1_000;
        if (!(honey || apples || wheat || bottle || water)) return null;
        // Clients only report success; the server does the actual change.
        if (!(level instanceof ServerLevel server) || !(level.getBlockEntity(pos) instanceof SaltingBarrelBlockEntity barrel)) return InteractionResult.SUCCESS;
        if (bottle) {
            ItemStack out = barrel.takeBrew();
            if (out.isEmpty()) return null; // nothing brewed yet — normal empty-bottle behaviour
            stack.consume(1, player);
            if (!player.getInventory().add(out)) McCompat.drop(player, out, false);
            server.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 0.8F, 1.0F);
            return InteractionResult.SUCCESS_SERVER;
        }
        if (water) {
            // The barrel also refuses water while already fermenting or while finished bottles
            // wait to be taken.
            if (!barrel.addBrewWater()) return null; // needs the full ingredient set first
            WaterPotItem.drain(player, stack, 1_000);
            server.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 0.8F, 1.0F);
            player.sendOverlayMessage(Component.translatable("message.brutally_realistic.brew.water"));
            return InteractionResult.SUCCESS_SERVER;
        }
        // Honey makes mead and wheat makes beer; any other ingredient reaching this line is an
        // apple and makes cider.
        int type = honey ? SaltingBarrelBlockEntity.BREW_MEAD : wheat ? SaltingBarrelBlockEntity.BREW_BEER : SaltingBarrelBlockEntity.BREW_CIDER;
        // The entity refuses an ingredient if the barrel holds salt or items, holds another kind,
        // is fermenting, has bottles waiting or already has enough. Null then lets the salting
        // path handle the item.
        if (!barrel.addBrewIngredient(type)) return null;
        stack.consume(1, player);
        // A honey bottle gives back its empty glass bottle, which is dropped if the inventory is
        // full.
        if (honey && !player.getInventory().add(new ItemStack(Items.GLASS_BOTTLE))) McCompat.drop(player, new ItemStack(Items.GLASS_BOTTLE), false);
        server.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8F, 1.1F);
        // Shows progress, e.g. 2 of 3 for mead or 4 of 6 for cider and beer.
        player.sendOverlayMessage(Component.translatable("message.brutally_realistic.brew.ingredients",
            barrel.brewIngredients(), SaltingBarrelBlockEntity.brewIngredientsNeeded(type)));
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Clients only report success; the server does the actual change.
        if (!(level instanceof ServerLevel) || !(level.getBlockEntity(pos) instanceof SaltingBarrelBlockEntity barrel)) return InteractionResult.SUCCESS;
        ItemStack taken = barrel.take(player.isShiftKeyDown()); // plain click = finished only; shift = anything
        // Passing lets other interactions happen when nothing could be taken, such as a plain
        // click with no cured item.
        if (taken.isEmpty()) return InteractionResult.PASS;
        // The salting advancement fires only for items that finished curing, not for unfinished
        // ones pulled out while sneaking.
        if (player instanceof ServerPlayer sp
            && taken.getOrDefault(FoodComponents.PRESERVATION.get(), Preservation.NONE).salted()) {
            FoodTriggers.SALTED.get().trigger(sp);
        }
        // Whatever does not fit in the inventory is dropped at the player.
        if (!player.getInventory().add(taken)) McCompat.drop(player, taken, false);
        return InteractionResult.SUCCESS_SERVER;
    }
}
