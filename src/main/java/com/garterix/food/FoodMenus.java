/*
 * Registers the food module's three menu types with the platform registry: a cooking pot menu and
 * two RowsMenu variants. Each field holds a supplier for its menu type. The empty init exists so
 * callers can force this class to load, which runs these static registrations.
 */
package com.garterix.food;

import com.garterix.food.cooking.CookingPotMenu;
import com.garterix.food.preserve.RowsMenu;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

public final class FoodMenus {

    private FoodMenus() {
    }

    public static final Supplier<MenuType<CookingPotMenu>> COOKING_POT =
            PlatformServices.REGISTRY.register(Registries.MENU, "cooking_pot",
                    () -> new MenuType<>(CookingPotMenu::new, FeatureFlags.VANILLA_SET));

    /**
     * Larder and ice box use the same RowsMenu class and differ only in the factory method passed
     * to the menu type.
     */
    public static final Supplier<MenuType<RowsMenu>> LARDER =
            PlatformServices.REGISTRY.register(Registries.MENU, "larder",
                    () -> new MenuType<>(RowsMenu::larder, FeatureFlags.VANILLA_SET));

    public static final Supplier<MenuType<RowsMenu>> ICE_BOX =
            PlatformServices.REGISTRY.register(Registries.MENU, "ice_box",
                    () -> new MenuType<>(RowsMenu::iceBox, FeatureFlags.VANILLA_SET));

    public static void init() {
    }
}
