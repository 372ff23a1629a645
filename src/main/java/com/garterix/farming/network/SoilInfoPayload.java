/*
 * Carries one soil reading from the server to the client for display. SoilInfoSender builds it,
 * and the codec writes the twelve fields in declaration order. handle then forwards the decoded
 * record to a consumer the client registers with setClientHandler. Until that registration the
 * handler does nothing, so payloads that arrive earlier are dropped.
 */
package com.garterix.farming.network;

import com.garterix.core.BR;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/**
 * Server -> client soil snapshot for the probed farmland, sent by
 * {@link SoilInfoSender}. Handled by whatever consumer the client installed via
 * {@link #setClientHandler}.
 */
public record SoilInfoPayload(int n, int p, int k, int moisture, float soilTemperature, int depletion,
                              boolean mulched, String lastCrop, int sameCropCount,
                              int droughtDays, int shelter, boolean precise)
    implements CustomPacketPayload {

    public static final Type<SoilInfoPayload> TYPE = new Type<>(BR.id("farming/soil_info"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SoilInfoPayload> STREAM_CODEC =
        StreamCodec.of(SoilInfoPayload::encode, SoilInfoPayload::decode);

    /**
     * The write order here must match the constructor-argument order in decode exactly; swapping
     * two varints would silently swap their values.
     */
    private static void encode(RegistryFriendlyByteBuf buf, SoilInfoPayload p) {
        buf.writeVarInt(p.n);
        buf.writeVarInt(p.p);
        buf.writeVarInt(p.k);
        buf.writeVarInt(p.moisture);
        buf.writeFloat(p.soilTemperature);
        buf.writeVarInt(p.depletion);
        buf.writeBoolean(p.mulched);
        buf.writeUtf(p.lastCrop);
        buf.writeVarInt(p.sameCropCount);
        buf.writeVarInt(p.droughtDays);
        buf.writeVarInt(p.shelter);
        buf.writeBoolean(p.precise);
    }

    private static SoilInfoPayload decode(RegistryFriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so these reads happen in the same order encode
        // wrote the fields.
        return new SoilInfoPayload(buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
            buf.readFloat(), buf.readVarInt(), buf.readBoolean(), buf.readUtf(), buf.readVarInt(),
            buf.readVarInt(), buf.readVarInt(), buf.readBoolean());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    // no-op until the client installs its handler
    private static volatile Consumer<SoilInfoPayload> clientHandler = p -> {};

    /**
     * The field is volatile, so a handler installed on one thread is visible to whichever thread
     * later runs handle; a second call replaces the first handler.
     */
    public static void setClientHandler(Consumer<SoilInfoPayload> handler) {
        clientHandler = handler;
    }

    public static void handle(SoilInfoPayload payload, Player player) {
        clientHandler.accept(payload);
    }
}
