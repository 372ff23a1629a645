/*
 * Registers two menu types for the backpacks through the platform registry. Each builds a
 * BackpackMenu from the window id and the player inventory, and they differ only in the factory
 * they call, crude or leather.
 */
package com.garterix.physics;

import com.garterix.physics.weight.BackpackMenu;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

/**
 * Physics menu types. Both backpacks use BackpackMenu.
 */
public final class PhysicsMenus {

    public static final Supplier<MenuType<BackpackMenu>> CRUDE_BACKPACK =
        PlatformServices.REGISTRY.register(Registries.MENU, "crude_backpack",
            () -> new MenuType<>((id, inventory) -> BackpackMenu.crude(id, inventory),
                FeatureFlags.VANILLA_SET));

    public static final Supplier<MenuType<BackpackMenu>> LEATHER_BACKPACK =
        PlatformServices.REGISTRY.register(Registries.MENU, "leather_backpack",
            () -> new MenuType<>((id, inventory) -> BackpackMenu.leather(id, inventory),
                FeatureFlags.VANILLA_SET));

    private PhysicsMenus() {}

    /**
     * Calling this static method loads the class, which runs both register calls in the field
     * initializers.
     */
    public static void init() {
    }
}
