/*
 * Registers client-side content during NeoForge's registration events. Each handler replays, in
 * list order, the registration callbacks collected in a `ClientHelperImpl` list against the event
 * it receives. Anything must therefore be queued in those lists before the matching event fires to
 * be registered.
 */
package com.garterix.neoforge.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/** Enregistrement client : écrans, rendus, HUD, touches, particules, composants de tooltip et teintes de blocs. */
@EventBusSubscriber(modid = "brutally_realistic", value = Dist.CLIENT)
public final class NeoForgeClientSetup {

    private NeoForgeClientSetup() {
    }

    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        ClientHelperImpl.MENU_SCREENS.forEach(action -> action.accept(event));
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        ClientHelperImpl.ENTITY_RENDERERS.forEach(action -> action.accept(event));
    }

    @SubscribeEvent
    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        ClientHelperImpl.HUD_LAYERS.forEach(action -> action.accept(event));
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Key mappings are stored as ready objects and registered directly, not as callbacks.
        ClientHelperImpl.KEY_MAPPINGS.forEach(event::register);
    }

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        ClientHelperImpl.PARTICLES.forEach(action -> action.accept(event));
    }

    @SubscribeEvent
    public static void onRegisterTooltipComponents(RegisterClientTooltipComponentFactoriesEvent event) {
        ClientHelperImpl.TOOLTIP_COMPONENTS.forEach(action -> action.accept(event));
    }

    @SubscribeEvent
    public static void onRegisterBlockTints(RegisterColorHandlersEvent.BlockTintSources event) {
        ClientHelperImpl.BLOCK_TINTS.forEach(action -> action.accept(event));
    }
}
