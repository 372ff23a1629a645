package com.garterix.client.hud;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

/** Client setup for the HUD: toast and tip listeners and the station overlay layer. */
public final class HudClient {

    private HudClient() {
    }

    public static void init() {
        TierToasts.init();
        Tips.init();
        // The overlay layer is registered after the toast and tip listeners; each is set up once,
        // so init should run only once.
        PlatformServices.client().registerHudLayer(BR.id("station_overlay"), StationOverlay::render);
    }
}
