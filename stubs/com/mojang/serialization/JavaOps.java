// Stand-in for DataFixerUpper's com.mojang.serialization.JavaOps, written from the mod's callers.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Plain Java values: Number, Boolean, String, List and Map; the empty value is an empty map. */
public final class JavaOps implements DynamicOps<Object> {
    public static final JavaOps INSTANCE = new JavaOps();

    private JavaOps() {}

    public Object empty() { return Map.of(); }
    public boolean isEmpty(Object input) { return input == null || input instanceof Map<?, ?> m && m.isEmpty(); }
    public Object createNumeric(Number value) { return value; }
    public Object createBoolean(boolean value) { return value; }
    public Object createString(String value) { return value; }
    public Object createList(Stream<Object> values) { return values.collect(Collectors.toUnmodifiableList()); }

    public Object createMap(Stream<Pair<Object, Object>> entries) {
        Map<Object, Object> map = new LinkedHashMap<>();
        entries.forEach(p -> map.put(p.getFirst(), p.getSecond()));
        return java.util.Collections.unmodifiableMap(map);
    }

    public DataResult<Number> getNumberValue(Object input) {
        if (input instanceof Number n) return DataResult.success(n);
        if (input instanceof Boolean b) return DataResult.success(b ? 1 : 0);
        if (input instanceof String s) {
            try { return DataResult.success(s.contains(".") || s.contains("e") ? (Number) Double.parseDouble(s) : (Number) Long.parseLong(s)); }
            catch (NumberFormatException ignored) { }
        }
        return DataResult.error(() -> "Not a number: " + input);
    }

    public DataResult<Boolean> getBooleanValue(Object input) {
        if (input instanceof Boolean b) return DataResult.success(b);
        if (input instanceof Number n) return DataResult.success(n.intValue() != 0);
        return DataResult.error(() -> "Not a boolean: " + input);
    }

    public DataResult<String> getStringValue(Object input) {
        return input instanceof String s ? DataResult.success(s) : DataResult.error(() -> "Not a string: " + input);
    }

    public DataResult<Stream<Object>> getStream(Object input) {
        if (input instanceof List<?> l) return DataResult.success(l.stream().map(o -> (Object) o));
        if (isEmpty(input)) return DataResult.success(Stream.empty());
        return DataResult.error(() -> "Not a list: " + input);
    }

    public DataResult<Stream<Pair<Object, Object>>> getMapValues(Object input) {
        if (input instanceof Map<?, ?> m)
            return DataResult.success(m.entrySet().stream().map(e -> Pair.of((Object) e.getKey(), (Object) e.getValue())));
        return DataResult.error(() -> "Not a map: " + input);
    }

    public DataResult<Boolean> getBooleanValueStrict(Object input) { return getBooleanValue(input); }

    public <U> U convertTo(DynamicOps<U> out, Object input) {
        if (input instanceof Boolean b) return out.createBoolean(b);
        if (input instanceof Number n) return Codec.number(out, n);
        return DynamicOps.super.convertTo(out, input);
    }

    @Override public String toString() { return "Java"; }
}
