// Stand-in for NeoForge's net.neoforged.neoforge.client.network.ClientPacketDistributor, written from the mod's callers.
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/** Client-to-server sends: handed in-process to the playToServer handler, with the host's local player as sender. */
public final class ClientPacketDistributor {
    /** The server-side player that stands for the local client; set by the host. */
    public static volatile ServerPlayer localPlayer;

    private ClientPacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        ServerPlayer p = localPlayer;
        // Dropped without a local player; NeoForge sends over the connection.
        if (p == null) return;
        PacketDistributor.deliverToServer(p, payload);
        for (CustomPacketPayload m : more) PacketDistributor.deliverToServer(p, m);
    }
}
