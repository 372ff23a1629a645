/*
 * Carries a tick count from server to client. The codec writes and reads it as a single varint.
 * `handle` forwards each decoded payload to whatever consumer is installed in `CLIENT_HANDLER` and
 * ignores the player argument.
 */
package com.garterix.sleep.network;

import com.garterix.core.BR;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/**
 * S2C : déclenche le micro-sommeil côté client.
 */
public record MicroSleepPayload(int ticks) implements CustomPacketPayload {

    public static final Type<MicroSleepPayload> TYPE = new Type<>(BR.id("sleep/micro_sleep"));

    public static final StreamCodec<RegistryFriendlyByteBuf, MicroSleepPayload> STREAM_CODEC =
            StreamCodec.of((buf, p) -> buf.writeVarInt(p.ticks), buf -> new MicroSleepPayload(buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Starts as a no-op, so payloads that arrive before a client consumer is set are dropped. It
     * is volatile so that a replacement set on one thread is visible to the thread that calls
     * `handle`.
     */
    public static volatile Consumer<MicroSleepPayload> CLIENT_HANDLER = p -> { };

    public static void handle(MicroSleepPayload payload, Player player) {
        CLIENT_HANDLER.accept(payload);
    }
}
