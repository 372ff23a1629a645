package com.garterix.client.weather;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

/**
 * Client-side weather wiring: registers the wind-rose HUD layer and the wind-rose,
 * wind-particle and wind-sound client ticks.
 */
public final class WeatherClient {
    private WeatherClient() {
    }

    public static void init() {
        // The HUD layer and the ticks are registered once here; calling init again would register
        // them twice.
        PlatformServices.client().registerHudLayer(BR.id("wind_rose"), WindRoseHud::render);
        PlatformServices.client().registerClientTick(WindRoseHud::tick);
        PlatformServices.client().registerClientTick(WindParticles::tick);
        PlatformServices.client().registerClientTick(WindSound::tick);
    }
}
