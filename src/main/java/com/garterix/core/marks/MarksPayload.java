/*
 * Network message carrying every ground mark of one chunk, identified by its chunk coordinates.
 * encode writes the coordinates, the mark count and each mark through GroundMark.write, and decode
 * reads them back in that order. On receipt, handle passes the payload to whatever consumer
 * setClientHandler installed.
 */
package com.garterix.core.marks;

import com.garterix.core.BR;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/** A full snapshot of one chunk's ground marks, streamed to nearby players (empty list = cleared). */
public record MarksPayload(int chunkX, int chunkZ, List<GroundMark> marks) implements CustomPacketPayload {

    public static final Type<MarksPayload> TYPE = new Type<>(BR.id("core/ground_marks"));
    public static final StreamCodec<RegistryFriendlyByteBuf, MarksPayload> STREAM_CODEC =
            StreamCodec.of(MarksPayload::encode, MarksPayload::decode);

    private static void encode(RegistryFriendlyByteBuf buf, MarksPayload payload) {
        buf.writeVarInt(payload.chunkX);
        buf.writeVarInt(payload.chunkZ);
        buf.writeVarInt(payload.marks.size());
        for (GroundMark mark : payload.marks) {
            mark.write(buf);
        }
    }

    private static MarksPayload decode(RegistryFriendlyByteBuf buf) {
        int cx = buf.readVarInt();
        int cz = buf.readVarInt();
        int count = buf.readVarInt();
        // Initial capacity is capped at 1024 so a large sent count cannot force a huge up-front
        // allocation. The list still grows to hold every mark that is read.
        List<GroundMark> marks = new ArrayList<>(Math.min(count, 1024));
        for (int i = 0; i < count; i++) {
            marks.add(GroundMark.read(buf));
        }
        return new MarksPayload(cx, cz, marks);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Defaults to a no-op, so payloads are dropped until a handler is set. volatile makes a
     * handler set on one thread visible to the thread running handle.
     */
    private static volatile Consumer<MarksPayload> clientHandler = p -> {
    };

    public static void setClientHandler(Consumer<MarksPayload> handler) {
        clientHandler = handler;
    }

    public static void handle(MarksPayload payload, Player player) {
        clientHandler.accept(payload);
    }
}
