/*
 * Builds the crucible item's tooltip from the contents stored on its stack. The stored temperature
 * is first brought forward to the current tick by relaxing it toward 20 °C over the elapsed ticks.
 * The tooltip then lists each metal with its share and amount, followed by one heat line. The
 * static contents method does the catch-up and can be called without an item instance.
 */
package com.garterix.tech.smelting;

import com.garterix.tech.TechComponents;
import com.garterix.tech.heat.HeatBand;
import com.garterix.tech.heat.HeatHelper;
import com.garterix.tech.heat.HeatMath;
import com.garterix.tech.metal.Metal;
import com.garterix.tech.metal.MetalRegistry;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

/**
 * The crucible as an item; its tooltip lists the metals it holds and their current heat.
 */
public class CrucibleItem extends BlockItem {

    public CrucibleItem(Block block, Properties properties) {
        super(block, properties);
    }

    /** The crucible's contents with a lazily-relaxed temperature at {@code now}. */
    public static CrucibleContents contents(ItemStack stack, long now) {
        CrucibleContents contents = stack.get(TechComponents.CRUCIBLE_CONTENTS.get());
        if (contents == null) {
            return CrucibleContents.EMPTY;
        }
        // Relaxes toward 20 °C at rate 0.012 for the ticks since the last stamp; Math.max keeps a
        // stamp later than now from passing a negative tick count.
        float temp = HeatMath.relaxTicks(contents.temperature(), 20f, 0.012,
                Math.max(0, now - contents.lastTick()));
        return contents.withTemperature(temp, now);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
            Consumer<Component> tooltipAdder, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, tooltipFlag);
        CrucibleContents contents = contents(stack, HeatHelper.tooltipNow());
        // Empty contents produce a single grey line and no heat line.
        if (contents.isEmpty()) {
            tooltipAdder.accept(Component.translatable("tooltip.brutally_realistic.crucible.empty").withStyle(
                    Style.EMPTY.withColor(0xAAAAAA)));
            return;
        }
        int total = contents.total();
        for (var entry : contents.metals().entrySet()) {
            Metal metal = MetalRegistry.get(entry.getKey());
            // An id missing from the registry falls back to its path for the name and to grey for
            // the colour.
            Component name = metal != null ? Component.translatable(metal.translationKey())
                    : Component.literal(entry.getKey().getPath());
            // The share is rounded per metal, so it need not sum to 100: three metals of 30 each
            // in a total of 90 show 33% apiece.
            tooltipAdder.accept(Component.translatable("tooltip.brutally_realistic.crucible.metal", name,
                    Math.round(100f * entry.getValue() / total), entry.getValue())
                    .withStyle(Style.EMPTY.withColor(metal != null ? metal.color() : 0xAAAAAA)));
        }
        HeatBand band = HeatBand.of(contents.temperature());
        tooltipAdder.accept(Component.translatable("tooltip.brutally_realistic.heat", Math.round(contents.temperature()),
                Component.translatable(band.translationKey())).withStyle(Style.EMPTY.withColor(band.color())));
    }
}
