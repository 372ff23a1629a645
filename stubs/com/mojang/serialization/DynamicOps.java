// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps, written from the mod's callers.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** One serialized format (Java objects, JSON, NBT...): how to build and read its values. */
public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);
    T createBoolean(boolean value);
    T createString(String value);
    T createList(Stream<T> values);
    T createMap(Stream<Pair<T, T>> entries);

    DataResult<Number> getNumberValue(T input);
    DataResult<Boolean> getBooleanValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    default T createByte(byte v) { return createNumeric(v); }
    default T createShort(short v) { return createNumeric(v); }
    default T createInt(int v) { return createNumeric(v); }
    default T createLong(long v) { return createNumeric(v); }
    default T createFloat(float v) { return createNumeric(v); }
    default T createDouble(double v) { return createNumeric(v); }

    default T createMap(Map<T, T> map) {
        return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())));
    }

    default boolean isEmpty(T input) { return Objects.equals(input, empty()); }

    default Number getNumberValue(T input, Number fallback) { return getNumberValue(input).result().orElse(fallback); }

    default DataResult<List<T>> getList(T input) { return getStream(input).map(s -> s.collect(Collectors.toList())); }

    default DataResult<MapLike<T>> getMap(T input) {
        return getMapValues(input).map(s -> MapLike.of(s.collect(Collectors.toList()), this));
    }

    /**
     * Returns the raw value, or null when the input is not a map or lacks the key; the library's
     * get returns a DataResult that reports those cases as errors.
     */
    default T get(T input, String key) {
        return getMap(input).result().map(m -> m.get(key)).orElse(null);
    }

    default RecordBuilder<T> mapBuilder() { return new RecordBuilder<>(this); }

    /** A primitive can only be written where nothing was written yet. */
    default DataResult<T> mergeToPrimitive(T prefix, T value) {
        // A prefix equal to the value is accepted here as well as an empty one; the library fails
        // on any prefix other than the empty value.
        if (isEmpty(prefix) || Objects.equals(prefix, value)) return DataResult.success(value);
        return DataResult.error(() -> "Cannot append a primitive value to " + prefix, value);
    }

    default DataResult<T> mergeToMap(T prefix, Map<String, T> fields) {
        List<Pair<T, T>> all = new ArrayList<>();
        if (!isEmpty(prefix)) {
            DataResult<Stream<Pair<T, T>>> old = getMapValues(prefix);
            if (old.isError()) return DataResult.error(() -> "Not a map: " + prefix, prefix);
            old.getOrThrow().forEach(all::add);
        }
        fields.forEach((k, v) -> all.add(Pair.of(createString(k), v)));
        return DataResult.success(createMap(all.stream()));
    }

    default DataResult<T> mergeToList(T list, T value) {
        List<T> all = new ArrayList<>();
        if (!isEmpty(list)) {
            DataResult<Stream<T>> old = getStream(list);
            if (old.isError()) return DataResult.error(() -> "Not a list: " + list, list);
            old.getOrThrow().forEach(all::add);
        }
        all.add(value);
        return DataResult.success(createList(all.stream()));
    }

    default T remove(T input, String key) {
        return getMapValues(input).result().map(s -> createMap(s.filter(p ->
                !key.equals(getStringValue(p.getFirst()).result().orElse(null))))).orElse(input);
    }

    /** Rewrites a value of this format into another format. */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        if (input == null || isEmpty(input)) return out.empty();
        DataResult<Stream<Pair<T, T>>> map = getMapValues(input);
        if (map.isSuccess())
            return out.createMap(map.getOrThrow().map(p -> Pair.of(convertTo(out, p.getFirst()), convertTo(out, p.getSecond()))));
        DataResult<Stream<T>> list = getStream(input);
        if (list.isSuccess()) return out.createList(list.getOrThrow().map(v -> convertTo(out, v)));
        DataResult<String> str = getStringValue(input);
        if (str.isSuccess()) return out.createString(str.getOrThrow());
        DataResult<Boolean> bool = getBooleanValue(input);
        if (bool.isSuccess()) return out.createBoolean(bool.getOrThrow());
        DataResult<Number> num = getNumberValue(input);
        if (num.isSuccess()) return Codec.number(out, num.getOrThrow());
        return out.empty();
    }
}
