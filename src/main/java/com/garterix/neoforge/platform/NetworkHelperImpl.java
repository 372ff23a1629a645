/*
 * Sends custom payloads through NeoForge's PacketDistributor. Sends to one player or to all
 * players skip any player without a connection or without the payload's channel. Sends to tracking
 * players go straight to the distributor, and sends to the server happen only on the client
 * distribution.
 */
package com.garterix.neoforge.platform;

import com.garterix.neoforge.client.ClientNetwork;
import com.garterix.platform.INetworkHelper;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;

public final class NetworkHelperImpl implements INetworkHelper {

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // This check keeps payloads from going to clients that never opened this payload's
        // channel.
        if (player.connection != null && player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    @Override
    public void sendToAllPlayers(MinecraftServer server, CustomPacketPayload payload) {
        // Each player goes through sendToPlayer, so the connection and channel filter applies to
        // every recipient.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            sendToPlayer(player, payload);
        }
    }

    @Override
    public void sendToTracking(Entity entity, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayersTrackingEntity(entity, payload);
    }

    @Override
    public void sendToTrackingAndSelf(Entity entity, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(entity, payload);
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        // On a dedicated server dist the call does nothing, so ClientNetwork is never invoked
        // there.
        if (FMLEnvironment.getDist().isClient()) {
            ClientNetwork.sendToServer(payload);
        }
    }
}
