/*
 * Registers the thrown pebble entity with the platform client service, so it is drawn by the
 * vanilla ThrownItemRenderer as a flat item sprite.
 */
package com.garterix.client.prospecting;

import com.garterix.platform.PlatformServices;
import com.garterix.prospecting.ProspectingEntities;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;

/** Client wiring for the prospecting module. */
public final class ProspectingClient {
    private ProspectingClient() {
    }

    public static void init() {
        PlatformServices.client().registerEntityRenderer(
                ProspectingEntities.THROWN_PEBBLE, ThrownItemRenderer::new);
    }
}
