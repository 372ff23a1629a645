package com.garterix.client.building;

import com.garterix.building.bench.BenchRegistry;
import com.garterix.platform.PlatformServices;

/**
 * Client-side wiring for the building module: binds the carpentry menu type to its screen.
 */
public final class BuildingClient {

    private BuildingClient() {}

    /**
     * Called once during client setup; pairs the carpentry menu type with the screen built for it,
     * so the menu opens as a CarpentryScreen.
     */
    public static void init() {
        PlatformServices.client().registerMenuScreen(BenchRegistry.CARPENTRY_MENU, CarpentryScreen::new);
    }
}
