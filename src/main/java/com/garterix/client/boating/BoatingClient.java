/*
 * Registers the client renderers for the log raft and dugout canoe entities, binding each entity
 * type to its matching WatercraftRenderer factory through the platform's client services;
 * GarteRixClient.init calls it once.
 */
package com.garterix.client.boating;

import com.garterix.boating.BoatingEntities;
import com.garterix.platform.PlatformServices;

/** Enregistrement des renderers côté client des embarcations. */
public final class BoatingClient {

    private BoatingClient() {
    }

    public static void init() {
        PlatformServices.client().registerEntityRenderer(
                BoatingEntities.LOG_RAFT, WatercraftRenderer::logRaft);
        PlatformServices.client().registerEntityRenderer(
                BoatingEntities.DUGOUT_CANOE, WatercraftRenderer::dugoutCanoe);
    }
}
