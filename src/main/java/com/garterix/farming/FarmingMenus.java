/*
 * Registers the module's two menu types, seed pouch and weaving, as static Suppliers from the
 * platform registry when the class loads. init has an empty body and only serves to trigger that
 * loading.
 */
package com.garterix.farming;

import com.garterix.farming.items.SeedPouchMenu;
import com.garterix.farming.weaving.WeavingMenu;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

/** Menus de {@code brutally_realistic:farming}. */
public final class FarmingMenus
{
    /**
     * Each MenuType is built inside a lambda handed to the registry, from the menu's constructor
     * reference and the vanilla feature set.
     */
    public static final Supplier<MenuType<SeedPouchMenu>> SEED_POUCH = PlatformServices.REGISTRY.register(
        Registries.MENU, "seed_pouch", () -> new MenuType<>(SeedPouchMenu::new, FeatureFlags.VANILLA_SET));

    public static final Supplier<MenuType<WeavingMenu>> WEAVING = PlatformServices.REGISTRY.register(
        Registries.MENU, "weaving", () -> new MenuType<>(WeavingMenu::new, FeatureFlags.VANILLA_SET));

    private FarmingMenus() {}

    public static void init()
    {
        // Charge la classe pour enregistrer les Supplier
    }
}
