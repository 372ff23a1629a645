package com.garterix.food.fishing;

import com.garterix.body.thirst.DrinkHandler;
import com.garterix.core.compat.McCompat;
import com.garterix.food.FoodConfig;
import com.garterix.food.FoodItems;
import com.garterix.food.spoilage.SpoilageHandler;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * A stick, a line and a bone hook. Used while looking at water with an earthworm in the inventory,
 * the line stays out for {@link #WAIT_TICKS}; then the worm is spent and a fish bites half the time.
 */
public class CrudeFishingRodItem extends Item {
    /** How long the line stays in the water before the worm is taken. */
    private static final int WAIT_TICKS = 100;
    /** Chance that something bites once the wait is over. */
    private static final float CATCH_CHANCE = 0.5F;

    public CrudeFishingRodItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!FoodConfig.ENABLED.isTrue() || DrinkHandler.findWaterSource(level, player) == null) {
            return InteractionResult.PASS;
        }
        if (baitSlot(player.getInventory()) < 0 && !player.hasInfiniteMaterials()) {
            if (player instanceof ServerPlayer sp) {
                sp.sendOverlayMessage(Component.translatable("message.brutally_realistic.fishing.no_bait"));
            }
            return InteractionResult.FAIL;
        }
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return WAIT_TICKS;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.BOW;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        // The player must still face the water when the wait ends; otherwise nothing is spent.
        if (!(level instanceof ServerLevel server) || !(user instanceof ServerPlayer player)
                || DrinkHandler.findWaterSource(level, player) == null) {
            return stack;
        }
        int bait = baitSlot(player.getInventory());
        if (bait < 0 && !player.hasInfiniteMaterials()) return stack;
        if (bait >= 0) player.getInventory().getItem(bait).consume(1, player);
        if (server.getRandom().nextFloat() < CATCH_CHANCE) {
            ItemStack fish = new ItemStack(Items.COD);
            SpoilageHandler.stamp(fish, server.getGameTime());
            if (!player.getInventory().add(fish)) McCompat.drop(player, fish, false);
            server.playSound(null, player.blockPosition(), SoundEvents.GENERIC_SPLASH, SoundSource.PLAYERS, 0.6F, 1.0F);
        }
        stack.hurtAndBreak(1, player, player.getUsedItemHand());
        return stack;
    }

    /** First inventory slot holding an earthworm, or -1. */
    private static int baitSlot(Inventory inventory) {
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (inventory.getItem(slot).is(FoodItems.EARTHWORM.get())) return slot;
        }
        return -1;
    }
}
