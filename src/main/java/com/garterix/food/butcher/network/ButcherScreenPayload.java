/*
 * Tells a client to open or close the cutting minigame for a station, carrying the species, size,
 * flags, tolerance, blade speed, quality and puncture state the screen needs. STREAM_CODEC
 * serializes the ten fields in declaration order, and handle hands each decoded payload to
 * CLIENT_HANDLER, which the client replaces with its own consumer.
 */
package com.garterix.food.butcher.network;

import com.garterix.core.BR;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/**
 * Server -> client: open (or close) the cutting minigame.
 *
 * {@code stage == -1} closes the screen.
 */
public record ButcherScreenPayload(
        BlockPos pos,
        int stage,
        String species,
        int size,
        boolean bird,
        boolean brain,
        float tolerance,
        float bladeSpeed,
        float quality,
        boolean punctured) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ButcherScreenPayload> TYPE =
            new CustomPacketPayload.Type<>(BR.id("food/butcher_screen"));

    /**
     * The field order here must match the reader below one for one; species goes as a UTF string,
     * and stage and size go as variable-length ints.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ButcherScreenPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        BlockPos.STREAM_CODEC.encode(buf, pkt.pos);
                        buf.writeVarInt(pkt.stage);
                        buf.writeUtf(pkt.species);
                        buf.writeVarInt(pkt.size);
                        buf.writeBoolean(pkt.bird);
                        buf.writeBoolean(pkt.brain);
                        buf.writeFloat(pkt.tolerance);
                        buf.writeFloat(pkt.bladeSpeed);
                        buf.writeFloat(pkt.quality);
                        buf.writeBoolean(pkt.punctured);
                    },
                    buf -> new ButcherScreenPayload(
                            BlockPos.STREAM_CODEC.decode(buf),
                            buf.readVarInt(),
                            buf.readUtf(),
                            buf.readVarInt(),
                            buf.readBoolean(),
                            buf.readBoolean(),
                            buf.readFloat(),
                            buf.readFloat(),
                            buf.readFloat(),
                            buf.readBoolean()));

    /** A payload that closes any open butcher screen. */
    public static ButcherScreenPayload close(BlockPos pos) {
        // A receiver only needs stage to see closing(); the other fields are filler so the payload
        // still encodes, with species as an empty string rather than null.
        return new ButcherScreenPayload(pos, -1, "", 0, false, false, 0, 0, 0, false);
    }

    /** Whether this payload closes the screen rather than opening one. */
    public boolean closing() {
        // Any negative stage closes, not only -1, so close() and any other negative stage behave
        // the same.
        return stage < 0;
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    // Set by the client to receive incoming payloads.
    public static volatile Consumer<ButcherScreenPayload> CLIENT_HANDLER = pkt -> {};

    /**
     * Runs whatever consumer is installed at call time; until a client sets CLIENT_HANDLER, the
     * default lambda drops the payload. The player argument is not used.
     */
    public static void handle(ButcherScreenPayload payload, Player player) {
        CLIENT_HANDLER.accept(payload);
    }
}
