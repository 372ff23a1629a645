// Stand-in for DataFixerUpper's com.mojang.serialization.MapLike, written from the mod's callers.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** A read-only view of an encoded map, looked up by string key. */
public interface MapLike<T> {
    T get(String key);

    Stream<Pair<T, T>> entries();

    static <T> MapLike<T> of(List<Pair<T, T>> pairs, DynamicOps<T> ops) {
        Map<String, T> byKey = new LinkedHashMap<>();
        for (Pair<T, T> p : pairs)
            byKey.put(ops.getStringValue(p.getFirst()).result().orElse(String.valueOf(p.getFirst())), p.getSecond());
        return new MapLike<>() {
            public T get(String key) { return byKey.get(key); }
            public Stream<Pair<T, T>> entries() { return pairs.stream(); }
            @Override public String toString() { return "MapLike" + byKey; }
        };
    }
}
