/*
 * Fabric's way of sending the mod's payloads. Every server-side send funnels through sendToPlayer,
 * which drops players whose client cannot receive the payload type. The broadcast variants loop
 * over Fabric's player lookups, and sendToServer sends only when running as a client.
 */
package com.garterix.fabric.platform;

import com.garterix.platform.INetworkHelper;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class NetworkHelperImpl implements INetworkHelper {

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Clients without the mod never negotiated the channel and are skipped.
        if (ServerPlayNetworking.canSend(player, payload.type())) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    @Override
    public void sendToAllPlayers(MinecraftServer server, CustomPacketPayload payload) {
        // Each player goes through sendToPlayer, so players without the channel are skipped here
        // too.
        for (ServerPlayer player : PlayerLookup.all(server)) {
            sendToPlayer(player, payload);
        }
    }

    @Override
    public void sendToTracking(Entity entity, CustomPacketPayload payload) {
        for (ServerPlayer player : PlayerLookup.tracking(entity)) {
            sendToPlayer(player, payload);
        }
    }

    @Override
    public void sendToTrackingAndSelf(Entity entity, CustomPacketPayload payload) {
        // Trackers are sent to first, then the entity itself when it is a player.
        sendToTracking(entity, payload);
        if (entity instanceof ServerPlayer self) {
            sendToPlayer(self, payload);
        }
    }

    /**
     * On a client this sends to the connected server. In any other environment the payload is
     * dropped without error.
     */
    @Override
    public void sendToServer(CustomPacketPayload payload) {
        // A dedicated server never loads the client networking class.
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) {
            ClientPlayNetworking.send(payload);
        }
    }
}
