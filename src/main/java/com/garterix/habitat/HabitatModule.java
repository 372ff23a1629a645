/*
 * Starts the habitat module: it loads the block, item and trigger classes so their registrations
 * run, adds the text, then hooks item tooltips to add a grey flavour line and, for large pieces, a
 * size line.
 */
package com.garterix.habitat;

import com.garterix.core.event.Hooks;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;

public final class HabitatModule {

    private HabitatModule() {
    }

    public static void init() {
        // Blocks are loaded before items, whose factories read the block suppliers.
        HabitatBlocks.init();
        HabitatItems.init();
        HabitatTriggers.init();
        HabitatLang.init();

        // Flavour line for habitat items, plus the footprint of large pieces.
        Hooks.ITEM_TOOLTIP.register((stack, tooltip) -> {
            // The first matching branch wins and several items share one key; any other stack,
            // such as daub stairs, gets no key.
            String key;
            if (stack.is(HabitatItems.THATCH.get()) || stack.is(HabitatItems.THATCH_STAIRS.get())
                    || stack.is(HabitatItems.THATCH_SLAB.get())) key = "thatch";
            else if (stack.is(HabitatItems.WATTLE.get())) key = "wattle";
            else if (stack.is(HabitatItems.WATTLE_AND_DAUB.get())) key = "wattle_and_daub";
            else if (stack.is(HabitatItems.DAUB.get())) key = "daub";
            else if (stack.is(HabitatItems.TIMBER_BEAM.get())) key = "timber_beam";
            else if (stack.is(HabitatItems.TIMBER_BRACE.get())
                    || stack.is(HabitatItems.FRAMED_DAUB_DIAGONAL.get())) key = "timber_brace";
            else if (stack.is(HabitatItems.LATTICE_WINDOW.get())) key = "lattice_window";
            else if (stack.is(HabitatItems.FRAMED_DAUB.get())
                    || stack.is(HabitatItems.FRAMED_DAUB_CROSS.get())) key = "wattle_and_daub";
            else key = null;
            // A null key adds no flavour line.
            if (key != null) {
                tooltip.add(Component.translatable("tooltip.brutally_realistic." + key)
                    .withStyle(ChatFormatting.GRAY));
            }

            // Checked separately from the flavour line; width() and height() fill the two %s of
            // the size text in that order.
            if (stack.getItem() instanceof BlockItem blockItem
                    && blockItem.getBlock() instanceof LargePieceBlock piece) {
                tooltip.add(Component.translatable("tooltip.brutally_realistic.large_piece",
                    piece.width(), piece.height()).withStyle(ChatFormatting.GRAY));
            }
        });
    }
}
