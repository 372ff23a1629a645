/*
 * Carries one finished cut from the client to the server: the station position, the stage, a score
 * and whether the cut punctured. STREAM_CODEC writes and reads the four fields in one fixed order,
 * and handle passes them unchanged to ButcherHandler.onCut.
 */
package com.garterix.food.butcher.network;

import com.garterix.core.BR;
import com.garterix.food.butcher.ButcherHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Client -> server: the player completed one cut. Handled on the server by
 * {@link ButcherHandler#onCut}.
 */
public record ButcherCutPayload(BlockPos pos, int stage, float score, boolean punctured) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ButcherCutPayload> TYPE =
            new CustomPacketPayload.Type<>(BR.id("food/butcher_cut"));

    /**
     * The decoder reads the fields in exactly the order the encoder writes them, with stage as a
     * variable-length int, so adding or reordering a field means changing both sides together.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ButcherCutPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        BlockPos.STREAM_CODEC.encode(buf, pkt.pos);
                        buf.writeVarInt(pkt.stage);
                        buf.writeFloat(pkt.score);
                        buf.writeBoolean(pkt.punctured);
                    },
                    buf -> new ButcherCutPayload(
                            BlockPos.STREAM_CODEC.decode(buf), buf.readVarInt(), buf.readFloat(), buf.readBoolean()));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Forwards the fields unchanged; this method checks none of them itself.
     */
    public static void handle(ButcherCutPayload payload, ServerPlayer player) {
        ButcherHandler.onCut(player, payload.pos, payload.stage, payload.score, payload.punctured);
    }
}
