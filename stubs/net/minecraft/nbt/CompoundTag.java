// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag, written from the mod's callers.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** A string-keyed map of tags, kept in insertion order. */
public final class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<CompoundTag, T>> decode(DynamicOps<T> ops, T input) {
            Tag tag = ops.convertTo(NbtOps.INSTANCE, input);
            return tag instanceof CompoundTag c ? DataResult.success(Pair.of(c, ops.empty()))
                    : DataResult.error(() -> "Not a compound tag: " + tag);
        }

        @Override
        public <T> DataResult<T> encode(CompoundTag input, DynamicOps<T> ops, T prefix) {
            return ops.mergeToPrimitive(prefix, NbtOps.INSTANCE.convertTo(ops, input));
        }
    };

    private final Map<String, Tag> tags;

    public CompoundTag() { this(new LinkedHashMap<>()); }

    private CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

    @Override public byte getId() { return TAG_COMPOUND; }

    public Set<String> keySet() { return tags.keySet(); }
    public Set<Map.Entry<String, Tag>> entrySet() { return tags.entrySet(); }
    public int size() { return tags.size(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public Tag get(String key) { return tags.get(key); }
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public Tag remove(String key) { return tags.remove(key); }

    public void putByte(String key, byte v) { put(key, ByteTag.valueOf(v)); }
    public void putShort(String key, short v) { put(key, ShortTag.valueOf(v)); }
    public void putInt(String key, int v) { put(key, IntTag.valueOf(v)); }
    public void putLong(String key, long v) { put(key, LongTag.valueOf(v)); }
    public void putFloat(String key, float v) { put(key, FloatTag.valueOf(v)); }
    public void putDouble(String key, double v) { put(key, DoubleTag.valueOf(v)); }
    public void putBoolean(String key, boolean v) { put(key, ByteTag.valueOf(v)); }
    public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }
    public void putByteArray(String key, byte[] v) { put(key, new ByteArrayTag(v)); }
    public void putIntArray(String key, int[] v) { put(key, new IntArrayTag(v)); }
    public void putLongArray(String key, long[] v) { put(key, new LongArrayTag(v)); }

    private Optional<Tag> opt(String key) { return Optional.ofNullable(tags.get(key)); }

    public Optional<Byte> getByte(String key) { return opt(key).flatMap(Tag::asByte); }
    public byte getByteOr(String key, byte fallback) { return getByte(key).orElse(fallback); }
    public Optional<Short> getShort(String key) { return opt(key).flatMap(Tag::asShort); }
    public short getShortOr(String key, short fallback) { return getShort(key).orElse(fallback); }
    public Optional<Integer> getInt(String key) { return opt(key).flatMap(Tag::asInt); }
    public int getIntOr(String key, int fallback) { return getInt(key).orElse(fallback); }
    public Optional<Long> getLong(String key) { return opt(key).flatMap(Tag::asLong); }
    public long getLongOr(String key, long fallback) { return getLong(key).orElse(fallback); }
    public Optional<Float> getFloat(String key) { return opt(key).flatMap(Tag::asFloat); }
    public float getFloatOr(String key, float fallback) { return getFloat(key).orElse(fallback); }
    public Optional<Double> getDouble(String key) { return opt(key).flatMap(Tag::asDouble); }
    public double getDoubleOr(String key, double fallback) { return getDouble(key).orElse(fallback); }
    public Optional<Boolean> getBoolean(String key) { return opt(key).flatMap(Tag::asBoolean); }
    public boolean getBooleanOr(String key, boolean fallback) { return getBoolean(key).orElse(fallback); }
    public Optional<String> getString(String key) { return opt(key).flatMap(Tag::asString); }
    public String getStringOr(String key, String fallback) { return getString(key).orElse(fallback); }
    public Optional<CompoundTag> getCompound(String key) { return opt(key).flatMap(Tag::asCompound); }
    public CompoundTag getCompoundOrEmpty(String key) { return getCompound(key).orElseGet(CompoundTag::new); }
    public Optional<ListTag> getList(String key) { return opt(key).flatMap(Tag::asList); }
    public ListTag getListOrEmpty(String key) { return getList(key).orElseGet(ListTag::new); }
    public Optional<byte[]> getByteArray(String key) { return opt(key).filter(t -> t instanceof ByteArrayTag).map(t -> ((ByteArrayTag) t).getAsArray()); }
    public Optional<int[]> getIntArray(String key) { return opt(key).filter(t -> t instanceof IntArrayTag).map(t -> ((IntArrayTag) t).getAsArray()); }
    public Optional<long[]> getLongArray(String key) { return opt(key).filter(t -> t instanceof LongArrayTag).map(t -> ((LongArrayTag) t).getAsArray()); }

    /** Writes a value with its codec under the key. */
    public <T> void store(String key, Codec<T> codec, T value) {
        // An encoding error leaves the key unset without notice, where Minecraft throws.
        codec.encodeStart(NbtOps.INSTANCE, value).result().ifPresent(t -> put(key, t));
    }

    /** Reads a value stored under the key with its codec. */
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag tag = tags.get(key);
        // A parse error gives empty without notice, where Minecraft logs it and keeps a partial
        // result when there is one.
        return tag == null ? Optional.empty() : codec.parse(NbtOps.INSTANCE, tag).result();
    }

    public CompoundTag merge(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            if (e.getValue() instanceof CompoundTag c && tags.get(e.getKey()) instanceof CompoundTag mine) mine.merge(c);
            else put(e.getKey(), e.getValue().copy());
        }
        return this;
    }

    @Override public Optional<CompoundTag> asCompound() { return Optional.of(this); }

    @Override public CompoundTag copy() {
        Map<String, Tag> copy = new LinkedHashMap<>();
        tags.forEach((k, v) -> copy.put(k, v.copy()));
        return new CompoundTag(copy);
    }

    @Override public boolean equals(Object o) { return this == o || (o instanceof CompoundTag c && tags.equals(c.tags)); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Prints Java map text such as {a=1b}, where Minecraft prints SNBT such as {a:1b}.
     */
    @Override public String toString() { return tags.toString(); }
}
