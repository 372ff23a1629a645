// Stand-in for Minecraft's net.minecraft.util.StringRepresentable, written from the mod's callers.
package net.minecraft.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** A value with a stable lower-case name used in data files and block-state properties. */
public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) {
        return new EnumCodec<>(values.get());
    }

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromValues(Supplier<E[]> values) {
        return fromEnum(values);
    }

    /** Reads and writes an enum by its serialized name. */
    class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final Map<String, E> byName = new HashMap<>();
        private final Codec<E> codec;

        public EnumCodec(E[] values) {
            for (E e : values) byName.put(e.getSerializedName(), e);
            // Always reads and writes the name. Minecraft's enum codec stores the ordinal instead
            // when the ops are compressed.
            this.codec = Codec.STRING.comapFlatMap(name -> {
                E e = byName.get(name);
                return e != null ? DataResult.success(e) : DataResult.error(() -> "Unknown element name: " + name);
            }, StringRepresentable::getSerializedName);
        }

        public E byName(String name) { return name == null ? null : byName.get(name); }

        public E byName(String name, E fallback) {
            E e = byName(name);
            return e != null ? e : fallback;
        }

        @Override public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) { return codec.decode(ops, input); }

        @Override public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) { return codec.encode(input, ops, prefix); }
    }
}
