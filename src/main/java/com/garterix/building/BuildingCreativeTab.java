/*
 * Registers a single creative tab through PlatformServices.REGISTRY and fills it when the game
 * asks for its display items. The order is fixed: bench, lime plaster, the BuildingMaterials list,
 * every catalog entry outside the BENCH and MATERIAL families, then the fixed habitat list. init()
 * has an empty body and only forces this class to load, so the static TAB registration runs.
 */
package com.garterix.building;

import com.garterix.habitat.HabitatItems;
import com.garterix.platform.PlatformServices;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * One creative tab for the whole system. It shows the bench, the plaster and materials, every
 * catalog piece, and the habitat building pieces.
 */
public final class BuildingCreativeTab {

    private BuildingCreativeTab() {}

    /**
     * Habitat pieces are listed here by hand and shown last, in this order.
     */
    private static final List<Supplier<? extends Item>> HABITAT = List.of(
            HabitatItems.THATCH, HabitatItems.THATCH_STAIRS, HabitatItems.THATCH_SLAB,
            HabitatItems.WATTLE, HabitatItems.WATTLE_AND_DAUB, HabitatItems.DAUB_STAIRS, HabitatItems.DAUB_SLAB,
            HabitatItems.DAUB_WALL, HabitatItems.WATTLE_FENCE, HabitatItems.LATTICE_WINDOW,
            HabitatItems.TIMBER_BEAM, HabitatItems.TIMBER_BRACE, HabitatItems.DAUB);

    /**
     * The tab's title key is the one BuildingLang adds. Its icon is the oak frame plaster cross
     * piece.
     */
    public static final Supplier<CreativeModeTab> TAB = PlatformServices.REGISTRY.register(
            Registries.CREATIVE_MODE_TAB, "building", () -> CreativeModeTab.builder(CreativeModeTab.Row.TOP, 1)
                    .title(Component.translatable("itemGroup.brutally_realistic.building"))
                    .icon(() -> new ItemStack(BuildingItems.OAK_FRAME_PLASTER_CROSS.get()))
                    .displayItems((parameters, output) -> {
                        output.accept(BuildingItems.CARPENTERS_BENCH.get());
                        output.accept(BuildingItems.LIME_PLASTER.get());
                        for (Supplier<Item> material : BuildingMaterials.ALL) output.accept(material.get());
                        // Bench and materials were already listed above.
                        for (BuildingCatalog.Entry entry : BuildingCatalog.ALL) {
                            // Skipping these two families keeps any item from being listed twice
                            // in the tab.
                            if (entry.family() == BuildingCatalog.Family.BENCH
                                    || entry.family() == BuildingCatalog.Family.MATERIAL) continue;
                            output.accept(entry.item());
                        }
                        for (Supplier<? extends Item> item : HABITAT) output.accept(item.get());
                    })
                    .build());

    /** Touches this class so building its creative tab is guaranteed. */
    public static void init() {}
}
