/*
 * Registers the client side of the physics module through PlatformServices.client(). Both backpack
 * menus share one screen constructor, the wheelbarrow gets its own renderer, and travois, sled,
 * cart and plow each get a static factory on HaulerRenderer. It also adds a HUD layer and a
 * tooltip hook that appends a mass line to item tooltips.
 */
package com.garterix.client.physics;

import com.garterix.core.BR;
import com.garterix.core.config.BRClientConfig;
import com.garterix.core.config.Units;
import com.garterix.core.event.Hooks;
import com.garterix.physics.PhysicsConfig;
import com.garterix.physics.PhysicsEntities;
import com.garterix.physics.PhysicsMenus;
import com.garterix.physics.weight.BackpackItem;
import com.garterix.physics.weight.MassRegistry;
import com.garterix.platform.PlatformServices;

import net.minecraft.network.chat.Component;

/**
 * Client-only registration for the physics module: the backpack screens, the hauler renderers,
 * the HUD layer and the item mass tooltip line.
 */
public final class PhysicsClient {
    private PhysicsClient() {
    }

    public static void init() {
        PlatformServices.client().registerMenuScreen(PhysicsMenus.CRUDE_BACKPACK, BackpackScreen::new);
        PlatformServices.client().registerMenuScreen(PhysicsMenus.LEATHER_BACKPACK, BackpackScreen::new);
        PlatformServices.client().registerEntityRenderer(PhysicsEntities.WHEELBARROW, WheelbarrowRenderer::new);
        PlatformServices.client().registerEntityRenderer(PhysicsEntities.TRAVOIS, HaulerRenderer::travois);
        PlatformServices.client().registerEntityRenderer(PhysicsEntities.SLED, HaulerRenderer::sled);
        PlatformServices.client().registerEntityRenderer(PhysicsEntities.CART, HaulerRenderer::cart);
        PlatformServices.client().registerEntityRenderer(PhysicsEntities.PLOW, HaulerRenderer::plow);
        PlatformServices.client().registerHudLayer(BR.id("physics"), PhysicsHudLayer::render);
        Hooks.ITEM_TOOLTIP.register((stack, lines) -> {
            // The line appears only when physics, weight and the tooltip stat option are all on,
            // and never for an empty stack.
            if (!(PhysicsConfig.ENABLED.isTrue() && PhysicsConfig.WEIGHT_ENABLED.isTrue())) {
                return;
            }
            if (stack.isEmpty() || !BRClientConfig.SHOW_TOOLTIP_STATS.isTrue()) {
                return;
            }
            // A backpack weighs its own mass plus its contents.
            float mass = MassRegistry.massOf(stack);
            if (stack.getItem() instanceof BackpackItem) {
                mass += BackpackItem.contentsMass(stack);
            }
            // Mass is per item, so the total scales with count: 16 items at 0.5 give 8.0 and pass
            // 1 to massText, while 20 at 0.5 give 10.0 and pass 0.
            final float total = mass * stack.getCount();
            lines.add(Component.translatable("tooltip.brutally_realistic.mass",
                    Units.massText(total, total >= 10.0F ? 0 : 1)));
        });
    }
}
