package com.garterix.client.fire;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

/** Client-only setup: registers the ignite progress bar HUD layer. */
public final class FireClient {
    private FireClient() {
    }

    /**
     * The layer id is built through BR.id and the layer draws only through IgniteBarLayer.render.
     */
    public static void init() {
        PlatformServices.client().registerHudLayer(BR.id("ignite_bar"), IgniteBarLayer::render);
    }
}
