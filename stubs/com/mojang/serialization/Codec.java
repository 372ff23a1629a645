// Stand-in for DataFixerUpper's com.mojang.serialization.Codec, written from the mod's callers.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

/** Turns values of A into a serialized form T (through DynamicOps) and back. */
public interface Codec<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }

    // ---- primitives ----

    Codec<Boolean> BOOL = Codec.<Boolean>primitive("Bool", DynamicOps::getBooleanValue, (ops, v) -> ops.createBoolean(v));
    Codec<Byte> BYTE = numeric("Byte", Number::byteValue);
    Codec<Short> SHORT = numeric("Short", Number::shortValue);
    Codec<Integer> INT = numeric("Int", Number::intValue);
    Codec<Long> LONG = numeric("Long", Number::longValue);
    Codec<Float> FLOAT = numeric("Float", Number::floatValue);
    Codec<Double> DOUBLE = numeric("Double", Number::doubleValue);
    Codec<String> STRING = Codec.<String>primitive("String", DynamicOps::getStringValue, (ops, v) -> ops.createString(v));

    private static <A> Codec<A> primitive(String name, Getter<A> get, Maker<A> make) {
        return new Codec<>() {
            @SuppressWarnings("unchecked")
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return get.get(ops, input).map(v -> Pair.of(v, ops.empty()));
            }
            @SuppressWarnings("unchecked")
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return ops.mergeToPrimitive(prefix, (T) make.make(ops, input));
            }
            @Override public String toString() { return name; }
        };
    }

    /** Internal: raw-typed accessors so one lambda serves every format. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    interface Getter<A> { DataResult<A> get(DynamicOps ops, Object input); }
    @SuppressWarnings({"rawtypes", "unchecked"})
    interface Maker<A> { Object make(DynamicOps ops, A value); }

    private static <N extends Number> Codec<N> numeric(String name, Function<Number, N> conv) {
        return Codec.<N>primitive(name, (ops, in) -> ops.getNumberValue(in).map(conv), (ops, v) -> number(ops, v));
    }

    /** Writes a number with the ops' creator matching its boxed type. */
    static <T> T number(DynamicOps<T> ops, Number n) {
        if (n instanceof Integer i) return ops.createInt(i);
        if (n instanceof Float f) return ops.createFloat(f);
        if (n instanceof Long l) return ops.createLong(l);
        if (n instanceof Double d) return ops.createDouble(d);
        if (n instanceof Byte b) return ops.createByte(b);
        if (n instanceof Short s) return ops.createShort(s);
        return ops.createNumeric(n);
    }

    static <N extends Number & Comparable<N>> Function<N, DataResult<N>> checkRange(N min, N max) {
        return v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v);
    }

    static Codec<Integer> intRange(int min, int max) { return INT.validate(checkRange(min, max)); }
    static Codec<Float> floatRange(float min, float max) { return FLOAT.validate(checkRange(min, max)); }
    static Codec<Double> doubleRange(double min, double max) { return DOUBLE.validate(checkRange(min, max)); }
    static Codec<Long> longRange(long min, long max) { return LONG.validate(checkRange(min, max)); }

    static Codec<String> string(int min, int max) {
        return STRING.validate(s -> s.length() >= min && s.length() <= max ? DataResult.success(s)
                : DataResult.error(() -> "String \"" + s + "\" length not in [" + min + ":" + max + "]"));
    }
    static Codec<String> sizeLimitedString(int max) { return string(0, max); }

    // ---- transforms ----

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatComapMap(Function<? super A, ? extends S> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), from);
    }

    @SuppressWarnings("unchecked")
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> ((DataResult<S>) to.apply(p.getFirst())).map(s -> Pair.of(s, p.getSecond())));
            }
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return ((DataResult<A>) from.apply(input)).flatMap(a -> self.encode(a, ops, prefix));
            }
            @Override public String toString() { return self + "[mapped]"; }
        };
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }

    default Codec<A> orElse(A fallback) { return orElseGet(() -> fallback); }

    default Codec<A> orElseGet(Supplier<? extends A> fallback) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<A, T>> r = self.decode(ops, input);
                return r.isSuccess() ? r : DataResult.success(Pair.of(fallback.get(), input));
            }
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return self.encode(input, ops, prefix); }
        };
    }

    /**
     * Returns this codec unchanged, so no lifecycle is attached, whereas DataFixerUpper's stable()
     * marks the codec's results with a stable lifecycle.
     */
    default Codec<A> stable() { return this; }
    /**
     * The since argument is ignored and the codec is returned as is; DataFixerUpper instead tags
     * the codec's results with a deprecated lifecycle carrying that version.
     */
    default Codec<A> deprecated(int since) { return this; }
    /**
     * onError is never called and partial results stay errors in this stub; in DataFixerUpper this
     * turns a partial result into a success and hands the error message to the consumer.
     */
    default Codec<A> promotePartial(java.util.function.Consumer<String> onError) { return this; }

    // ---- fields ----

    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this); }

    default MapCodec<Optional<A>> optionalFieldOf(String name) { return MapCodec.optionalField(name, this, false); }

    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        return MapCodec.optionalField(name, this, false).xmap(o -> o.orElse(fallback),
                a -> Objects.equals(a, fallback) ? Optional.empty() : Optional.ofNullable(a));
    }

    default MapCodec<Optional<A>> lenientOptionalFieldOf(String name) { return MapCodec.optionalField(name, this, true); }

    default MapCodec<A> lenientOptionalFieldOf(String name, A fallback) {
        return MapCodec.optionalField(name, this, true).xmap(o -> o.orElse(fallback),
                a -> Objects.equals(a, fallback) ? Optional.empty() : Optional.ofNullable(a));
    }

    // ---- collections ----

    default Codec<List<A>> listOf() { return list(this, 0, Integer.MAX_VALUE); }

    default Codec<List<A>> listOf(int min, int max) { return list(this, min, max); }

    default Codec<List<A>> sizeLimitedListOf(int max) { return list(this, 0, max); }

    static <E> Codec<List<E>> list(Codec<E> element) { return list(element, 0, Integer.MAX_VALUE); }

    static <E> Codec<List<E>> list(Codec<E> element, int min, int max) {
        return new Codec<>() {
            public <T> DataResult<Pair<List<E>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Stream<T>> s = ops.getStream(input);
                if (s.isError()) return DataResult.error(() -> "Not a list: " + input);
                List<E> out = new ArrayList<>();
                List<String> errors = new ArrayList<>();
                s.getOrThrow().forEach(v -> {
                    DataResult<E> r = element.parse(ops, v);
                    r.partialResult().ifPresent(out::add);
                    if (r.isError()) errors.add(r.message());
                });
                if (out.size() < min || out.size() > max)
                    errors.add("List has " + out.size() + " elements, expected between " + min + " and " + max);
                Pair<List<E>, T> p = Pair.of(List.copyOf(out), ops.empty());
                return errors.isEmpty() ? DataResult.success(p) : DataResult.error(() -> String.join("; ", errors), p);
            }
            public <T> DataResult<T> encode(List<E> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                List<String> errors = new ArrayList<>();
                for (E e : input) {
                    DataResult<T> r = element.encodeStart(ops, e);
                    r.partialResult().ifPresent(out::add);
                    if (r.isError()) errors.add(r.message());
                }
                if (input.size() < min || input.size() > max)
                    errors.add("List has " + input.size() + " elements, expected between " + min + " and " + max);
                DataResult<T> res = ops.mergeToPrimitive(prefix, ops.createList(out.stream()));
                return errors.isEmpty() ? res : DataResult.error(() -> String.join("; ", errors), res.getPartialOrThrow());
            }
            @Override public String toString() { return "List[" + element + "]"; }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Stream<Pair<T, T>>> s = ops.getMapValues(input);
                if (s.isError()) return DataResult.error(() -> "Not a map: " + input);
                Map<K, V> out = new LinkedHashMap<>();
                List<String> errors = new ArrayList<>();
                s.getOrThrow().forEach(p -> {
                    DataResult<K> k = keyCodec.parse(ops, p.getFirst());
                    DataResult<V> v = valueCodec.parse(ops, p.getSecond());
                    if (k.isSuccess() && v.isSuccess()) out.put(k.getOrThrow(), v.getOrThrow());
                    else errors.add((k.isError() ? k.message() : v.message()));
                });
                Pair<Map<K, V>, T> p = Pair.of(java.util.Collections.unmodifiableMap(out), ops.empty());
                return errors.isEmpty() ? DataResult.success(p) : DataResult.error(() -> String.join("; ", errors), p);
            }
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                List<Pair<T, T>> out = new ArrayList<>();
                List<String> errors = new ArrayList<>();
                input.forEach((k, v) -> {
                    DataResult<T> ek = keyCodec.encodeStart(ops, k);
                    DataResult<T> ev = valueCodec.encodeStart(ops, v);
                    if (ek.isSuccess() && ev.isSuccess()) out.add(Pair.of(ek.getOrThrow(), ev.getOrThrow()));
                    else errors.add(ek.isError() ? ek.message() : ev.message());
                });
                DataResult<T> res = ops.mergeToPrimitive(prefix, ops.createMap(out.stream()));
                return errors.isEmpty() ? res : DataResult.error(() -> String.join("; ", errors), res.getPartialOrThrow());
            }
            @Override public String toString() { return "UnboundedMap[" + keyCodec + " -> " + valueCodec + "]"; }
        };
    }

    static <F, S> Codec<Pair<F, S>> pair(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            public <T> DataResult<Pair<Pair<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                return first.decode(ops, input).flatMap(a -> second.decode(ops, a.getSecond())
                        .map(b -> Pair.of(Pair.of(a.getFirst(), b.getFirst()), b.getSecond())));
            }
            public <T> DataResult<T> encode(Pair<F, S> input, DynamicOps<T> ops, T prefix) {
                return second.encode(input.getSecond(), ops, prefix).flatMap(t -> first.encode(input.getFirst(), ops, t));
            }
        };
    }

    // ---- alternatives ----

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<F, T>> a = first.decode(ops, input);
                if (a.isSuccess()) return a.map(p -> p.mapFirst(Either::left));
                DataResult<Pair<S, T>> b = second.decode(ops, input);
                if (b.isSuccess()) return b.map(p -> p.mapFirst(Either::right));
                return DataResult.error(() -> "Failed to parse either. First: " + a.message() + "; Second: " + b.message());
            }
            public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) {
                return input.map(l -> first.encode(l, ops, prefix), r -> second.encode(r, ops, prefix));
            }
        };
    }

    static <A> Codec<A> withAlternative(Codec<A> primary, Codec<? extends A> alternative) {
        return either(primary, alternative).xmap(e -> Either.unwrap(e), Either::left);
    }

    static <A> Codec<A> unit(A value) { return unit(() -> value); }

    static <A> Codec<A> unit(Supplier<A> value) {
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return DataResult.success(Pair.of(value.get(), input)); }
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return DataResult.success(prefix); }
            @Override public String toString() { return "Unit"; }
        };
    }

    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> supplier) {
        return new Codec<>() {
            private Codec<A> codec;
            private Codec<A> get() { if (codec == null) codec = supplier.get(); return codec; }
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return get().decode(ops, input); }
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return get().encode(input, ops, prefix); }
        };
    }

    /**
     * The name is ignored here, so it never shows up in the codec's string form; in DataFixerUpper
     * the returned recursive codec uses it as its toString.
     */
    static <A> Codec<A> recursive(String name, Function<Codec<A>, Codec<A>> wrapped) {
        Codec<A>[] holder = new Codec[1];
        holder[0] = wrapped.apply(lazyInitialized(() -> holder[0]));
        return holder[0];
    }

    // ---- dispatch on a type key ----

    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type,
            Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
            Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatchMap(typeKey, type, codec).codec();
    }

    @SuppressWarnings("unchecked")
    default <E> MapCodec<E> dispatchMap(String typeKey, Function<? super E, ? extends A> type,
            Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<E> decode(DynamicOps<T> ops, MapLike<T> input) {
                T key = input.get(typeKey);
                if (key == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + input);
                return self.parse(ops, key).flatMap(k -> ((MapCodec<E>) codec.apply(k)).decode(ops, input));
            }
            public <T> RecordBuilder<T> encode(E input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                A k = type.apply(input);
                prefix.add(typeKey, self.encodeStart(ops, k));
                return ((MapCodec<E>) codec.apply(k)).encode(input, ops, prefix);
            }
        };
    }
}
