package com.garterix.injury.treat;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * A crutch: held in the main hand with a fractured leg, it speeds up walking (see
 * {@code InjuryModifiers}).
 */
public class CrutchItem extends Item {

    public CrutchItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
            TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        // The same single tooltip line for every stack and flag; the text comes from this
        // translation key.
        tooltip.accept(Component.translatable("tooltip.brutally_realistic.crutch"));
    }
}
