package com.garterix.neoforge.client;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/** Façade d'envoi client des paquets NeoForge : {@code ClientPacketDistributor} n'existe
 *  que du côté client. */
public final class ClientNetwork {

    private ClientNetwork() {}

    /**
     * Keep references to this class on client code paths, since the distributor is loaded only
     * there.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        ClientPacketDistributor.sendToServer(payload);
    }
}
