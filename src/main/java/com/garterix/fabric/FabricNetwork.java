/*
 * Registers every payload listed in PayloadRegistry with Fabric's networking API for the play
 * phase. Clientbound payloads only get their type and codec registered on this side. Serverbound
 * payloads also get a global receiver that forwards each decoded payload and the sending player to
 * the handler from their registration.
 */
package com.garterix.fabric;

import com.garterix.GarteRix;
import com.garterix.core.network.PayloadRegistry;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Enregistre côté Fabric tous les payloads de {@link PayloadRegistry}.
 */
public final class FabricNetwork {

    private FabricNetwork() {
    }

    /** S'enregistre côté Fabric auprès de l'API réseau. */
    public static void register() {
        // Clientbound payloads get no receiver here; this side only needs their codec to encode
        // them.
        for (PayloadRegistry.Clientbound<?> registration : PayloadRegistry.clientbound()) {
            registerClientboundType(registration);
        }
        for (PayloadRegistry.Serverbound<?> registration : PayloadRegistry.serverbound()) {
            registerServerbound(registration);
        }
        GarteRix.LOGGER.debug("{} payloads client et {} payloads serveur enregistrés",
                PayloadRegistry.clientbound().size(), PayloadRegistry.serverbound().size());
    }

    /**
     * The generic method captures the wildcard as P, so type() and codec() are known to describe
     * the same payload. Passing them straight from a wildcard-typed registration would not
     * type-check.
     */
    private static <P extends CustomPacketPayload> void registerClientboundType(
            PayloadRegistry.Clientbound<P> registration) {
        PayloadTypeRegistry.clientboundPlay().register(registration.type(), registration.codec());
    }

    private static <P extends CustomPacketPayload> void registerServerbound(
            PayloadRegistry.Serverbound<P> registration) {
        // The type and codec are registered before the receiver for the same type, which is the
        // order Fabric's networking API expects.
        PayloadTypeRegistry.serverboundPlay().register(registration.type(), registration.codec());
        // Le gestionnaire est exécuté sur le thread serveur.
        ServerPlayNetworking.registerGlobalReceiver(registration.type(), (payload, context) ->
                context.server().execute(() -> registration.handler().accept(payload, context.player())));
    }
}
