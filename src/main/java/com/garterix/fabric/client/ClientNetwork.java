package com.garterix.fabric.client;

import com.garterix.core.network.PayloadRegistry;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Receveurs côté client Fabric de tous les payloads clientbound de {@link PayloadRegistry} ;
 * leurs types sont enregistrés par {@code FabricNetwork}.
 */
public final class ClientNetwork {

    private ClientNetwork() {
    }

    /** Un receveur par payload clientbound ; à appeler après l'enregistrement des types. */
    public static void registerReceivers() {
        // Payloads added to the registry after this loop runs never get a receiver.
        for (PayloadRegistry.Clientbound<?> registration : PayloadRegistry.clientbound()) {
            registerReceiver(registration);
        }
    }

    /**
     * The generic method binds P, so the payload type and its handler agree without an unchecked
     * cast.
     */
    private static <P extends CustomPacketPayload> void registerReceiver(
            PayloadRegistry.Clientbound<P> registration) {
        // Le gestionnaire est exécuté sur le thread client.
        ClientPlayNetworking.registerGlobalReceiver(registration.type(), (payload, context) ->
                context.client().execute(() -> registration.handler().accept(payload, context.player())));
    }
}
