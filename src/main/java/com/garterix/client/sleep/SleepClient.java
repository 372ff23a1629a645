/*
 * Wires the sleep module into the client. It registers the overlay HUD layer, four client tick
 * handlers and the silhouette particle provider. It then fills static hooks on the network
 * payloads and night classes with client callbacks.
 */
package com.garterix.client.sleep;

import com.garterix.core.BR;
import com.garterix.core.config.BRClientConfig;
import com.garterix.platform.PlatformServices;
import com.garterix.sleep.SleepParticles;
import com.garterix.sleep.network.MicroSleepPayload;
import com.garterix.sleep.network.SleepSummaryPayload;
import com.garterix.sleep.night.DarkNights;
import com.garterix.sleep.night.GammaClamp;

/** Sleep module client wiring. */
public final class SleepClient {

    private SleepClient() {
    }

    public static void init() {
        PlatformServices.client().registerHudLayer(BR.id("sleep"), SleepOverlay::render);
        PlatformServices.client().registerClientTick(SleepOverlay::tick);
        PlatformServices.client().registerClientTick(Hallucinations::tick);
        PlatformServices.client().registerClientTick(NightAmbience::tick);
        PlatformServices.client().registerClientTick(NightmareClient::tick);
        PlatformServices.client().registerParticleProvider(SleepParticles.SILHOUETTE, SilhouetteParticle.Provider::new);

        // The server's microsleep duration in ticks goes straight to the overlay, which starts the
        // eyelid blink.
        MicroSleepPayload.CLIENT_HANDLER = payload -> SleepOverlay.microSleep(payload.ticks());
        SleepSummaryPayload.CLIENT_HANDLER = SleepToasts::show;
        // These are method references, so each call reads the current config value instead of a
        // value captured at init.
        GammaClamp.clientOptIn = BRClientConfig.CLAMP_GAMMA::isTrue;
        DarkNights.clientFloor = BRClientConfig.MIN_BRIGHTNESS::getDouble;
    }
}
