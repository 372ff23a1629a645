// Stand-in for Minecraft's net.minecraft.network.codec.ByteBufCodecs, written from the mod's callers.
package net.minecraft.network.codec;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.FriendlyByteBuf;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/** Stream codecs for primitives and containers on a plain ByteBuf. */
public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    public static final int MAX_INITIAL_COLLECTION_SIZE = 65536;

    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((buf, v) -> buf.writeByte(v), ByteBuf::readByte);
    public static final StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((buf, v) -> buf.writeShort(v), ByteBuf::readShort);
    public static final StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    public static final StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
    public static final StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(FriendlyByteBuf::writeVarLong, FriendlyByteBuf::readVarLong);
    public static final StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    public static final StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(FriendlyByteBuf.MAX_STRING_LENGTH);
    /**
     * The decoded length is not checked against the readable bytes before the array is allocated,
     * which Minecraft does.
     */
    public static final StreamCodec<ByteBuf, byte[]> BYTE_ARRAY = StreamCodec.of(
            (buf, bytes) -> { FriendlyByteBuf.writeVarInt(buf, bytes.length); buf.writeBytes(bytes); },
            buf -> { byte[] bytes = new byte[FriendlyByteBuf.readVarInt(buf)]; buf.readBytes(bytes); return bytes; });
    public static final StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of(NbtIo::writeCompound, NbtIo::readCompound);
    public static final StreamCodec<ByteBuf, Optional<CompoundTag>> OPTIONAL_COMPOUND_TAG = optional(COMPOUND_TAG);
    public static final StreamCodec<ByteBuf, Vector3fc> VECTOR3F = StreamCodec.of(
            (buf, v) -> { buf.writeFloat(v.x()); buf.writeFloat(v.y()); buf.writeFloat(v.z()); },
            buf -> new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat()));

    public static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buf, s) -> FriendlyByteBuf.writeUtf(buf, s, maxLength), buf -> FriendlyByteBuf.readUtf(buf, maxLength));
    }

    public static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
        return StreamCodec.of((buf, value) -> {
            buf.writeBoolean(value.isPresent());
            value.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    public static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(
            IntFunction<C> factory, StreamCodec<? super B, V> element, int maxSize) {
        return StreamCodec.of((buf, values) -> {
            // Oversized counts throw IllegalArgumentException here, while Minecraft throws
            // EncoderException on write and DecoderException on read.
            if (values.size() > maxSize) throw new IllegalArgumentException("Collection too big: " + values.size() + " > " + maxSize);
            FriendlyByteBuf.writeVarInt(buf, values.size());
            for (V v : values) element.encode(buf, v);
        }, buf -> {
            int n = FriendlyByteBuf.readVarInt(buf);
            if (n > maxSize) throw new IllegalArgumentException("Collection too big: " + n + " > " + maxSize);
            C values = factory.apply(Math.min(n, MAX_INITIAL_COLLECTION_SIZE));
            for (int i = 0; i < n; i++) values.add(element.decode(buf));
            return values;
        });
    }

    public static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(
            IntFunction<C> factory, StreamCodec<? super B, V> element) {
        return collection(factory, element, Integer.MAX_VALUE);
    }

    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> collection(ArrayList::new, codec);
    }

    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return codec -> collection(ArrayList::new, codec, maxSize);
    }

    public static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(
            IntFunction<? extends M> factory, StreamCodec<? super B, K> keys, StreamCodec<? super B, V> values) {
        return map(factory, keys, values, Integer.MAX_VALUE);
    }

    public static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(
            IntFunction<? extends M> factory, StreamCodec<? super B, K> keys, StreamCodec<? super B, V> values, int maxSize) {
        // Writing a map skips the maxSize check here, which Minecraft applies on encode as well as
        // on decode.
        return StreamCodec.of((buf, map) -> {
            FriendlyByteBuf.writeVarInt(buf, map.size());
            map.forEach((k, v) -> { keys.encode(buf, k); values.encode(buf, v); });
        }, buf -> {
            int n = FriendlyByteBuf.readVarInt(buf);
            if (n > maxSize) throw new IllegalArgumentException("Map too big: " + n + " > " + maxSize);
            M map = factory.apply(Math.min(n, MAX_INITIAL_COLLECTION_SIZE));
            for (int i = 0; i < n; i++) {
                K k = keys.decode(buf);
                V v = values.decode(buf);
                map.put(k, v);
            }
            return map;
        });
    }

    public static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
        return StreamCodec.of((buf, v) -> FriendlyByteBuf.writeVarInt(buf, toId.applyAsInt(v)), buf -> byId.apply(FriendlyByteBuf.readVarInt(buf)));
    }

    /** Sends a value through its Codec as a JSON string. */
    public static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        // Minecraft's fromCodec sends the value as an NBT tag through NbtOps, not as a JSON
        // string.
        return StreamCodec.of(
                (buf, value) -> FriendlyByteBuf.writeUtf(buf, codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow().toString(), Integer.MAX_VALUE / 4),
                buf -> {
                    JsonElement json = JsonParser.parseString(FriendlyByteBuf.readUtf(buf, Integer.MAX_VALUE / 4));
                    return codec.parse(JsonOps.INSTANCE, json).getOrThrow();
                });
    }

    /**
     * Here this is the same as fromCodec, while Minecraft's trusted variant lifts the NBT size
     * quota.
     */
    public static <T> StreamCodec<ByteBuf, T> fromCodecTrusted(Codec<T> codec) { return fromCodec(codec); }

    public static <T> StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        // Registries are ignored here, while Minecraft encodes with RegistryOps built from the
        // buffer's registry access.
        return fromCodec(codec).cast();
    }
}
