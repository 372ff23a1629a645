/*
 * Carries a wake-up sleep summary from server to client: hours, quality, an outcome code and a
 * nightmare flag. `handle` passes each decoded payload to the consumer installed in
 * `CLIENT_HANDLER`, ignoring the player.
 */
package com.garterix.sleep.network;

import com.garterix.core.BR;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/**
 * S2C : résumé affiché au réveil (durée, qualité, issue, cauchemar).
 */
public record SleepSummaryPayload(
        float hours, float quality, int outcome, boolean nightmare) implements CustomPacketPayload {

    public static final Type<SleepSummaryPayload> TYPE = new Type<>(BR.id("sleep/summary"));

    /**
     * The decoder reads the fields in the exact order the encoder writes them (float, float,
     * varint, boolean). Changing one side without the other would shift every later field.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SleepSummaryPayload> STREAM_CODEC =
            StreamCodec.of((buf, p) -> {
                        buf.writeFloat(p.hours);
                        buf.writeFloat(p.quality);
                        buf.writeVarInt(p.outcome);
                        buf.writeBoolean(p.nightmare);
                    }, buf -> new SleepSummaryPayload(
                            buf.readFloat(), buf.readFloat(), buf.readVarInt(), buf.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * No-op by default, so summaries received before a client consumer is installed are discarded.
     * It is volatile so a replacement is seen across threads.
     */
    public static volatile Consumer<SleepSummaryPayload> CLIENT_HANDLER = p -> { };

    public static void handle(SleepSummaryPayload payload, Player player) {
        CLIENT_HANDLER.accept(payload);
    }
}
