/*
 * Registers every shared payload with NeoForge's networking when the mod bus fires the
 * handler-registration event. Clientbound entries are wired to the client play handler and
 * serverbound entries to the server play handler. Each NeoForge handler adapts its context to the
 * shared handler signature, which takes the payload and a player.
 */
package com.garterix.neoforge;

import com.garterix.GarteRix;
import com.garterix.core.network.PayloadRegistry;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Enregistrement des charges utiles partagées sur l'API de transport de NeoForge. */
public final class NeoForgeNetwork {

    private NeoForgeNetwork() {}

    /** Enregistre les charges utiles partagées sous la version de protocole « 1 ». */
    public static void register(final RegisterPayloadHandlersEvent event) {
        // Every payload is registered under this one version string; changing it changes the
        // version NeoForge checks against the other side for all these payloads together.
        final PayloadRegistrar registrar = event.registrar("1");

        for (final PayloadRegistry.Clientbound<?> clientbound : PayloadRegistry.clientbound()) {
            registerClientbound(registrar, clientbound);
        }
        for (final PayloadRegistry.Serverbound<?> serverbound : PayloadRegistry.serverbound()) {
            registerServerbound(registrar, serverbound);
        }
        // The counts are read again from PayloadRegistry, so they match the loops only if the
        // registry lists do not change during registration.
        GarteRix.LOGGER.debug(
                "{} payloads client et {} payloads serveur enregistrés",
                PayloadRegistry.clientbound().size(),
                PayloadRegistry.serverbound().size());
    }

    /**
     * The type parameter ties each entry's type, codec and handler to the same payload class,
     * which the wildcard in the loop cannot do on its own.
     */
    private static <P extends CustomPacketPayload> void registerClientbound(
            final PayloadRegistrar registrar, final PayloadRegistry.Clientbound<P> registration) {
        registrar.playToClient(
                registration.type(),
                registration.codec(),
                (payload, context) -> registration.handler().accept(payload, context.player()));
    }

    private static <P extends CustomPacketPayload> void registerServerbound(
            final PayloadRegistrar registrar, final PayloadRegistry.Serverbound<P> registration) {
        registrar.playToServer(
                registration.type(),
                registration.codec(),
                (payload, context) -> {
                    final Player contextPlayer = context.player();
                    // Shared server handlers need a ServerPlayer; when the context player is not
                    // one, the payload is dropped without calling the handler or reporting
                    // anything.
                    if (contextPlayer instanceof ServerPlayer player) {
                        registration.handler().accept(payload, player);
                    }
                });
    }
}
