/*
 * Drinkable clay pot of water: use starts a 24-tick drink, and on finish the server applies 15
 * thirst points of the content's grade through Drinks.drink and removes one 200 mb gulp. The
 * stack's WATER_CONTENT component holds the amount and grade, and the item's own quality stands in
 * when the component is absent. Once the content reaches zero the stack is replaced by plain clay
 * pots of the same count, which DrinkHandler can fill again.
 */
package com.garterix.body.thirst;

import com.garterix.body.BodyComponents;
import com.garterix.body.BodyItems;
import com.garterix.core.util.InventoryUtil;
import com.garterix.tech.TechItems;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * A clay pot holding one bucket of water. Filling is done in
 * {@link DrinkHandler}; an emptied pot turns back into a plain clay pot.
 */
public class WaterPotItem extends Item {
    public static final int CAPACITY = 1000;

    /**
     * Default grade for pots without a content component; it also decides the boil hint in the
     * tooltip.
     */
    private final WaterQuality quality;

    public WaterPotItem(Properties properties, WaterQuality quality) {
        super(properties);
        this.quality = quality;
    }

    public WaterQuality quality() {
        return quality;
    }

    public static WaterContent content(ItemStack stack) {
        if (stack.getItem() instanceof WaterPotItem self) {
            WaterContent c = stack.get(BodyComponents.WATER_CONTENT.get());
            return c == null ? new WaterContent(self.quality, CAPACITY) : c;
        }
        // Non-pot stacks read as 0 mb of DIRTY, so callers see them as empty.
        return new WaterContent(WaterQuality.DIRTY, 0);
    }

    /** True for a plain clay pot or a water pot with no water left. */
    public static boolean isEmptyPot(ItemStack stack) {
        return stack.is(TechItems.CLAY_POT.get())
                || (stack.getItem() instanceof WaterPotItem && content(stack).isEmpty());
    }

    /** A boiled or plain water pot, chosen by the content's quality, filled with {@code content}. */
    public static ItemStack filled(WaterContent content) {
        // Only BOILED picks the boiled pot item; every other grade, SALT and CLEAN included,
        // becomes a plain water pot that carries its grade in the component.
        ItemStack s = new ItemStack(content.quality() == WaterQuality.BOILED
                ? BodyItems.BOILED_WATER_POT.get() : BodyItems.WATER_POT.get());
        s.set(BodyComponents.WATER_CONTENT.get(), content);
        return s;
    }

    /** Remove {@code mb} of water; an emptied pot becomes a plain clay pot. */
    public static void drain(Player player, ItemStack stack, int mb) {
        // A full 1000 mb pot lasts five drains of GULP: 800, 600, 400, 200, then 0 turns it into
        // clay pots.
        WaterContent after = content(stack).drain(mb);
        if (after.isEmpty()) {
            // The clay pot stack keeps the original count.
            InventoryUtil.replace(player, stack, new ItemStack(TechItems.CLAY_POT.get(), stack.getCount()));
        } else {
            stack.set(BodyComponents.WATER_CONTENT.get(), after);
        }
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return 24;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.DRINK;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        // Only a server player drinks; otherwise the stack is returned unchanged.
        if (!(user instanceof ServerPlayer player)) return stack;
        // The grade is read before draining, because an emptied pot is swapped for a clay pot.
        Drinks.drink(player, content(stack).quality(), 15F);
        drain(player, stack, WaterContent.GULP);
        return stack;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
        WaterContent c = content(stack);
        tooltip.accept(Component.translatable("tooltip.brutally_realistic.water.content",
                Component.translatable(c.quality().translationKey()), c.millibuckets(), c.gulps()));
        // The hint follows the item's own grade, not the component's.
        if (quality == WaterQuality.DIRTY) {
            tooltip.accept(Component.translatable("tooltip.brutally_realistic.water.boil_hint"));
        }
    }
}
