/*
 * Runs client-side setup once by calling init on twenty client modules in a fixed sequence, then
 * logging that the client is ready. A static flag turns any later call into a no-op, so callers
 * can invoke it more than once without registering anything twice.
 */
package com.garterix.client;

import com.garterix.GarteRix;
import com.garterix.client.boating.BoatingClient;
import com.garterix.client.body.BodyClient;
import com.garterix.client.building.BuildingClient;
import com.garterix.client.downed.DownedClient;
import com.garterix.client.farming.FarmingClient;
import com.garterix.client.fauna.FaunaClient;
import com.garterix.client.fire.FireClient;
import com.garterix.client.food.FoodClient;
import com.garterix.client.hud.HudClient;
import com.garterix.client.journal.JournalClient;
import com.garterix.client.marks.ClientMarks;
import com.garterix.client.particle.ParticleClient;
import com.garterix.client.physics.FellingClient;
import com.garterix.client.physics.PhysicsClient;
import com.garterix.client.prospecting.ProspectingClient;
import com.garterix.client.sleep.SleepClient;
import com.garterix.client.tech.TechClient;
import com.garterix.client.tribe.TribeClient;
import com.garterix.client.weather.WeatherClient;
import com.garterix.client.worldgen.ClientCurrents;

/** Point d'entrée client : appelle une seule fois les initialisations des modules client. */
public final class GarteRixClient {

    /**
     * Set before any module runs, so a re-entrant call from inside a module's init returns at
     * once. If a module throws, the flag stays set and later calls do not retry.
     */
    private static boolean initialized = false;

    private GarteRixClient() {
    }

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        TechClient.init();
        FireClient.init();
        BodyClient.init();
        DownedClient.init();
        PhysicsClient.init();
        FoodClient.init();
        FarmingClient.init();
        WeatherClient.init();
        FaunaClient.init();
        SleepClient.init();
        TribeClient.init();
        JournalClient.init();
        HudClient.init();
        ParticleClient.init();
        ClientMarks.init();
        ClientCurrents.init();
        BoatingClient.init();
        ProspectingClient.init();
        FellingClient.init();
        BuildingClient.init();

        // Reached only when every module init above has returned without throwing.
        GarteRix.LOGGER.info("Client initialisé");
    }
}
