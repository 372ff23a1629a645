/*
 * Network payload carrying a single action chosen on the downed screen. The codec sends the enum
 * ordinal as a varint, and handle runs the matching DownedHandler method for the sending player.
 */
package com.garterix.downed.network;

import com.garterix.core.BR;
import com.garterix.downed.DownedHandler;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Player actions from the downed screen: crying and giving up.
 */
public record DownedActionPayload(Action action) implements CustomPacketPayload {
    public static final Type<DownedActionPayload> TYPE = new Type<>(BR.id("downed/action"));
    /**
     * Decoding wraps the read value with floorMod, so every integer maps to an action: with two
     * actions, 5 and -1 both become 1, GIVE_UP.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DownedActionPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeVarInt(p.action.ordinal()),
            buf -> new DownedActionPayload(Action.values()[Math.floorMod(buf.readVarInt(), Action.values().length)]));

    public enum Action {
        CRY,
        GIVE_UP
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(DownedActionPayload payload, ServerPlayer player) {
        switch (payload.action) {
        case CRY -> DownedHandler.cry(player);
        case GIVE_UP -> DownedHandler.giveUp(player);
        }
    }
}
