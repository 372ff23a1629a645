/*
 * Registers two menu types, "knapping" and "anvil", whose factories build KnappingMenu and
 * AnvilMenu through constructor references, enabled under the vanilla feature flag set. The empty
 * init() only loads the class so these registrations run.
 */
package com.garterix.tech;

import com.garterix.platform.PlatformServices;
import com.garterix.tech.anvil.AnvilMenu;
import com.garterix.tech.knapping.KnappingMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

/** Types de menu du module {@code tech}. */
public final class TechMenus {

    public static final Supplier<MenuType<KnappingMenu>> KNAPPING = PlatformServices.REGISTRY.register(Registries.MENU, "knapping",
            () -> new MenuType<>(KnappingMenu::new, FeatureFlags.VANILLA_SET));

    public static final Supplier<MenuType<AnvilMenu>> ANVIL = PlatformServices.REGISTRY.register(Registries.MENU, "anvil",
            () -> new MenuType<>(AnvilMenu::new, FeatureFlags.VANILLA_SET));

    private TechMenus() {
    }

    /** Force l'enregistrement des menus. */
    public static void init() {
    }
}
