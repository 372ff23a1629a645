/*
 * Starts the building module by running each registration class's init() in turn, then hooks a
 * callback that adds grey tooltip lines to items. The callback uses a Tooltips snapshot, built the
 * first time it is needed. The snapshot maps each item to its description key, lists the
 * paper-window items, and lists the legacy items present in the item registry. One lookup adds at
 * most three lines: a description, a paper note and a legacy note.
 */
package com.garterix.building;

import com.garterix.building.bench.BenchRegistry;
import com.garterix.core.BR;
import com.garterix.core.event.Hooks;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Entry point of the building module: registers its blocks, items, creative tab, text and bench,
 * and adds the item tooltips.
 */
public final class BuildingModule {

    private BuildingModule() {}

    /**
     * These calls run in the order written. BuildingLang.init and BenchRegistry.init come after
     * the block, item, material and tab registrations.
     */
    public static void init() {
        BuildingBlocks.init();
        BuildingItems.init();
        BuildingMaterials.init();
        BuildingCreativeTab.init();
        BuildingLang.init();
        BenchRegistry.init();

        // Adds a grey description line to building items.
        Hooks.ITEM_TOOLTIP.register(BuildingModule::appendTooltip);
    }

    /**
     * Runs for every item's tooltip. An item in none of the three collections gets no extra lines.
     */
    private static void appendTooltip(ItemStack stack, List<Component> tooltip) {
        Tooltips tips = Tooltips.get();
        Item item = stack.getItem();

        String key = tips.keys.get(item);
        if (key != null) tooltip.add(Component.translatable(key).withStyle(ChatFormatting.GRAY));

        // Paper windows get an extra line about the cold.
        if (tips.paper.contains(item)) {
            tooltip.add(Component.translatable("tooltip.brutally_realistic.building.window.paper")
                    .withStyle(ChatFormatting.GRAY));
        }

        // Old building pieces point the player to the bench.
        if (tips.legacy.contains(item)) {
            tooltip.add(Component.translatable("tooltip.brutally_realistic.building.legacy")
                    .withStyle(ChatFormatting.GRAY));
        }
    }

    private record Tooltips(Map<Item, String> keys, Set<Item> paper, Set<Item> legacy) {

        /**
         * The read and write are not locked, so two callers arriving first may each build a
         * snapshot, and the last write stays.
         */
        private static volatile Tooltips instance;

        static Tooltips get() {
            Tooltips tips = instance;
            // The snapshot is built on first use rather than in init(), so entry items and
            // material suppliers are read only when a tooltip is first drawn.
            if (tips == null) instance = tips = build();
            return tips;
        }

        private static Tooltips build() {
            Map<Item, String> keys = new IdentityHashMap<>();
            Set<Item> paper = new HashSet<>();
            for (BuildingCatalog.Entry entry : BuildingCatalog.ALL) {
                Item item = entry.item();
                // Example: a MATERIAL entry with id x gets tooltip.brutally_realistic.x. An entry
                // of any family except BENCH and MATERIAL gets the building prefix plus its family
                // id.
                String key = switch (entry.family()) {
                    case BENCH -> "tooltip.brutally_realistic.carpenters_bench";
                    case MATERIAL -> "tooltip.brutally_realistic." + entry.id();
                    default -> "tooltip.brutally_realistic.building." + entry.family().id();
                };
                keys.put(item, key);
                if ("paper".equals(entry.variant())) paper.add(item);
            }
            // These puts come after the loop, so they replace any key the catalog gave the same
            // item.
            keys.put(BuildingMaterials.QUICKLIME.get(), "tooltip.brutally_realistic.quicklime");
            keys.put(BuildingMaterials.UNFIRED_ROOF_TILE.get(), "tooltip.brutally_realistic.unfired_roof_tile");
            keys.put(BuildingMaterials.ROOF_TILE.get(), "tooltip.brutally_realistic.roof_tile");

            Set<Item> legacy = new HashSet<>();
            for (BuildingCatalog.Legacy old : BuildingCatalog.LEGACY) {
                // Legacy ids with no registered item are skipped, so they add nothing to the set.
                BuiltInRegistries.ITEM.getOptional(BR.id(old.id())).ifPresent(legacy::add);
            }
            return new Tooltips(keys, paper, legacy);
        }
    }
}
