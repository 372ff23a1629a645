/*
 * Carries the item and block mass tables from the server to the client. current() snapshots the
 * server's maps, and the codec writes each map as a var-int count followed by key and float pairs,
 * items before blocks. handle() loads the decoded maps into MassRegistry on the receiving side.
 * Write and read must keep the same map order, because the first map decoded becomes items.
 */
package com.garterix.physics.network;

import com.garterix.core.BR;
import com.garterix.physics.weight.MassRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/**
 * Serveur → client : tables de masses chargées par le serveur (clés "ns:path" ou "#ns:path" → kg),
 * rechargées telles quelles dans {@link MassRegistry} côté client.
 */
public record MassSyncPayload(Map<String, Float> items, Map<String, Float> blocks) implements CustomPacketPayload {

    public static final Type<MassSyncPayload> TYPE = new Type<>(BR.id("physics/mass_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, MassSyncPayload> STREAM_CODEC = StreamCodec.of(
        (buf, p) -> {
            write(buf, p.items);
            write(buf, p.blocks);
        },
        buf -> new MassSyncPayload(read(buf), read(buf))
    );

    /** Les tables actuelles du serveur. */
    public static MassSyncPayload current() {
        return new MassSyncPayload(MassRegistry.rawItems(), MassRegistry.rawBlocks());
    }

    private static void write(RegistryFriendlyByteBuf buf, Map<String, Float> map) {
        // The count comes first so the reader knows how many key and mass pairs follow; an empty
        // map sends only a zero.
        buf.writeVarInt(map.size());
        for (Map.Entry<String, Float> e : map.entrySet()) {
            buf.writeUtf(e.getKey());
            buf.writeFloat(e.getValue());
        }
    }

    private static Map<String, Float> read(RegistryFriendlyByteBuf buf) {
        int size = buf.readVarInt();
        // L'ordre d'envoi est gardé : le premier tag qui correspond l'emporte.
        Map<String, Float> map = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            String key = buf.readUtf();
            // A key sent twice keeps its first position in the map but takes the later mass.
            map.put(key, buf.readFloat());
        }
        return map;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(MassSyncPayload payload, Player player) {
        MassRegistry.load(payload.items, payload.blocks);
    }
}
