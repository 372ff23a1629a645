// Stand-in for Minecraft's net.minecraft.util.ExtraCodecs, written from the mod's callers.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

public final class ExtraCodecs {
    private ExtraCodecs() {}

    /** Any JSON value, unchanged; other formats are converted through JSON. */
    public static final Codec<JsonElement> JSON = new Codec<>() {
        @Override
        public <T> com.mojang.serialization.DataResult<com.mojang.datafixers.util.Pair<JsonElement, T>> decode(com.mojang.serialization.DynamicOps<T> ops, T input) {
            return com.mojang.serialization.DataResult.success(com.mojang.datafixers.util.Pair.of(ops.convertTo(JsonOps.INSTANCE, input), ops.empty()));
        }

        @Override
        public <T> com.mojang.serialization.DataResult<T> encode(JsonElement input, com.mojang.serialization.DynamicOps<T> ops, T prefix) {
            return ops.mergeToPrimitive(prefix, JsonOps.INSTANCE.convertTo(ops, input));
        }
    };
}
