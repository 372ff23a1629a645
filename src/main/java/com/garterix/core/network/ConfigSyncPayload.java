/*
 * Carries a preset name and a map of string keys to string values as one custom payload, written
 * and read by a composite stream codec.
 */
package com.garterix.core.network;

import com.garterix.core.BR;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * The server's config preset and its config values as string pairs.
 */
public record ConfigSyncPayload(String preset, Map<String, String> values) implements CustomPacketPayload {

    public static final Type<ConfigSyncPayload> TYPE = new Type<>(BR.id("core/config_sync"));

    /**
     * The preset is written first and the map second, and decoding reads them in that same order.
     * The map is rebuilt as a HashMap, whose iteration order need not match the sender's.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ConfigSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, ConfigSyncPayload::preset,
            ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.STRING_UTF8),
            ConfigSyncPayload::values,
            ConfigSyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
