package com.garterix.physics.weight;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * Armature de portage : simplement gardée dans l'inventaire, elle ajoute un bonus de capacité de
 * portage (une seule compte, cf. {@link WeightHandler#bagBonus}).
 */
public class CarryFrameItem extends Item {
    private final float capacityBonus;

    public CarryFrameItem(Item.Properties properties, float capacityBonus) {
        super(properties);
        this.capacityBonus = capacityBonus;
    }

    public float capacityBonus() {
        return capacityBonus;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
        // The bonus shows rounded to the nearest whole number: 12.5 shows as 13.
        tooltip.accept(Component.translatable("tooltip.brutally_realistic.carry_frame",
                Math.round(capacityBonus)));
    }
}
