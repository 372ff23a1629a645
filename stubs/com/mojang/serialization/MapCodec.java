// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec, written from the mod's callers.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** Encodes a value as some named fields of an enclosing map. */
public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);

    public abstract <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix);

    /** The codec of a whole map holding these fields. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<MapLike<T>> map = ops.isEmpty(input) ? ops.getMap(ops.createMap(java.util.stream.Stream.empty()))
                        : ops.getMap(input);
                if (map.isError()) return DataResult.error(() -> "Not a map: " + input);
                return self.decode(ops, map.getOrThrow()).map(a -> Pair.of(a, input));
            }
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return self.encode(input, ops, ops.mapBuilder()).build(prefix);
            }
            @Override public String toString() { return self.toString(); }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    @SuppressWarnings("unchecked")
    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, MapLike<T> input) {
                return self.decode(ops, input).flatMap(a -> (DataResult<S>) to.apply(a));
            }
            public <T> RecordBuilder<T> encode(S input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                DataResult<A> a = (DataResult<A>) from.apply(input);
                if (a.isError()) return prefix.withErrorsFrom(a);
                return self.encode(a.getOrThrow(), ops, prefix);
            }
            @Override public String toString() { return self + "[mapped]"; }
        };
    }

    public MapCodec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }

    public MapCodec<A> orElse(A fallback) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                DataResult<A> r = self.decode(ops, input);
                return r.isSuccess() ? r : DataResult.success(fallback);
            }
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return self.encode(input, ops, prefix);
            }
        };
    }

    /** Nests these fields in a sub-map under one name. */
    public MapCodec<A> fieldOf(String name) { return field(name, codec()); }

    /**
     * Returns this codec unchanged; the library's stable() gives a codec whose results carry the
     * stable lifecycle.
     */
    public MapCodec<A> stable() { return this; }

    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) { return DataResult.success(value.get()); }
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return prefix; }
            @Override public String toString() { return "Unit"; }
        };
    }

    /** A required field. */
    public static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T v = input.get(name);
                if (v == null) return DataResult.error(() -> "No key " + name + " in " + input);
                return codec.parse(ops, v).mapError(e -> name + ": " + e);
            }
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return prefix.add(name, codec.encodeStart(ops, input));
            }
            @Override public String toString() { return "Field[" + name + ": " + codec + "]"; }
        };
    }

    /** A field that may be missing; a lenient one also ignores a value that fails to decode. */
    public static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec, boolean lenient) {
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T v = input.get(name);
                if (v == null || ops.isEmpty(v) && !(codec.parse(ops, v).isSuccess())) return DataResult.success(Optional.empty());
                DataResult<A> r = codec.parse(ops, v);
                if (r.isSuccess()) return r.map(Optional::ofNullable);
                return lenient ? DataResult.success(Optional.empty())
                        : DataResult.error(() -> name + ": " + r.message());
            }
            public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.isPresent() ? prefix.add(name, codec.encodeStart(ops, input.get())) : prefix;
            }
            @Override public String toString() { return "OptionalField[" + name + ": " + codec + "]"; }
        };
    }
}
