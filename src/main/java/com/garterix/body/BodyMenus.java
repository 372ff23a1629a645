/*
 * Registers the clothes menu type with the platform registry and opens that menu for a player on
 * the server side. CLOTHES builds menus through ClothesMenu's constructor reference.
 * openBodyScreen creates one directly with the target player, titled by the
 * "screen.brutally_realistic.body" key.
 */
package com.garterix.body;

import com.garterix.body.clothes.ClothesMenu;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

public final class BodyMenus {

    public static final Supplier<MenuType<ClothesMenu>> CLOTHES = PlatformServices.REGISTRY.register(Registries.MENU, "clothes",
            () -> new MenuType<>(ClothesMenu::new, FeatureFlags.VANILLA_SET));

    private BodyMenus() {
    }

    /** Ouvre l'écran Corps (emplacements de vêtements) chez le joueur. Côté serveur. */
    public static void openBodyScreen(ServerPlayer player) {
        // The opener argument is unused; the menu is built for the player passed to this method.
        player.openMenu(new SimpleMenuProvider(
                (containerId, inventory, opener) -> new ClothesMenu(containerId, inventory, player),
                Component.translatable("screen.brutally_realistic.body")));
    }

    /**
     * Empty on purpose: calling it loads the class, so the static CLOTHES field runs its
     * registration.
     */
    public static void init() {
    }
}
