package com.garterix.body.clothes;

import com.garterix.body.BodyComponents;
import com.garterix.body.temperature.Insulation;
import com.garterix.core.config.BRClientConfig;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * A wearable piece of clothing: worn in its {@link ClothesSlot}, with
 * {@link Insulation} stats.
 */
public class ClothingItem extends Item {

    private final ClothesSlot slot;
    private final Insulation insulation;

    public ClothingItem(Item.Properties properties, ClothesSlot slot, Insulation insulation) {
        super(properties);
        this.slot = slot;
        this.insulation = insulation;
    }

    public ClothesSlot slot() {
        return slot;
    }

    /** The piece's insulation: the stack's {@link BodyComponents#INSULATION} override if set, else this item type's default. */
    public Insulation insulation(ItemStack stack) {
        // A per-stack component wins over the type's default, letting one item type carry varied
        // stats.
        Insulation override = stack.get(BodyComponents.INSULATION.get());
        return override != null ? override : insulation;
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            Item.TooltipContext context,
            TooltipDisplay tooltipDisplay,
            Consumer<Component> tooltip,
            TooltipFlag tooltipFlag
    ) {
        Insulation insulation = insulation(stack);
        tooltip.accept(Component.translatable("tooltip.brutally_realistic.clothes.slot",
                Component.translatable(slot.translationKey())));
        // The insulation rating line is shown only when tooltip stats are enabled.
        if (BRClientConfig.SHOW_TOOLTIP_STATS.isTrue()) {
            tooltip.accept(Component.translatable("tooltip.brutally_realistic.clothes.insulation",
                    stars(insulation.cold()), stars(insulation.heat()))
                    .withStyle(Style.EMPTY.withColor(0xB0C4DE)));
        }
        // Fractions become percentages, e.g. windproof 0.25 shows 25.
        if (insulation.windproof() > 0 || insulation.waterproof() > 0) {
            tooltip.accept(Component.translatable("tooltip.brutally_realistic.clothes.protection",
                    Math.round(insulation.windproof() * 100), Math.round(insulation.waterproof() * 100)));
        }
    }

    /** Renders a rating as full stars plus an optional half mark, or a dash when zero or below. */
    private static String stars(float value) {
        // The cast truncates toward zero, so 2.7 gives two full stars and a half mark, and 2.3
        // gives two stars only.
        int whole = (int) value;
        boolean half = value - whole >= 0.5f;
        // Zero or negative shows a dash; a value like 0.6 shows "½" alone, since whole is 0 and
        // value is above zero.
        return "★".repeat(Math.max(0, whole)) + (half ? "½" : "") + (value <= 0 ? "–" : "");
    }
}
