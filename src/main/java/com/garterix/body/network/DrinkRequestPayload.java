/*
 * A data-free client-to-server request to drink. The unit codec writes no bytes and decodes to one
 * shared instance. On arrival, handle passes the sending player to DrinkHandler.handleRequest,
 * which decides what happens.
 */
package com.garterix.body.network;

import com.garterix.body.thirst.DrinkHandler;
import com.garterix.core.BR;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** Client → server: the player asks to drink. */
public record DrinkRequestPayload() implements CustomPacketPayload {
    /**
     * The channel id must be the same on client and server, or the packet cannot be routed.
     */
    public static final Type<DrinkRequestPayload> TYPE = new Type<>(BR.id("body/drink_request"));
    public static final StreamCodec<RegistryFriendlyByteBuf, DrinkRequestPayload> STREAM_CODEC =
            StreamCodec.unit(new DrinkRequestPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The payload has no fields, so only the sender is used.
     */
    public static void handle(DrinkRequestPayload payload, ServerPlayer player) {
        DrinkHandler.handleRequest(player);
    }
}
