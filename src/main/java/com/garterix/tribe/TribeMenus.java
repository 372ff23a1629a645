/*
 * Registers the trading post menu type with the platform registry once the class loads, and keeps
 * a supplier that other code uses to reach it.
 */
package com.garterix.tribe;

import com.garterix.platform.PlatformServices;
import com.garterix.tribe.trade.TradingPostMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

public final class TribeMenus {
    public static final Supplier<MenuType<TradingPostMenu>> TRADING_POST = PlatformServices.REGISTRY.register(
            Registries.MENU, "trading_post",
            () -> new MenuType<>(TradingPostMenu::new, FeatureFlags.VANILLA_SET));

    private TribeMenus() {}

    /**
     * An empty body still forces class initialisation, which runs the static registration above.
     */
    public static void init() {}
}
