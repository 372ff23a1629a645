// Stand-in for Minecraft's net.minecraft.core.component.DataComponentMap, written from the mod's callers.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** An immutable map of component values. */
public interface DataComponentMap extends DataComponentGetter {
    DataComponentMap EMPTY = new Simple(Map.of());

    /**
     * The map is not iterable here, unlike the game's, which yields TypedDataComponent entries, so
     * callers walk keySet and call get.
     */
    Set<DataComponentType<?>> keySet();

    default int size() { return keySet().size(); }

    default boolean isEmpty() { return keySet().isEmpty(); }

    default boolean containsKey(DataComponentType<?> type) { return keySet().contains(type); }

    static Builder builder() { return new Builder(); }

    class Builder {
        private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            if (value == null) values.remove(type);
            else values.put(type, value);
            return this;
        }

        public Builder addAll(DataComponentMap map) {
            if (map instanceof Simple s) values.putAll(s.values());
            else for (DataComponentType<?> type : map.keySet()) values.put(type, map.get(type));
            return this;
        }

        public DataComponentMap build() { return values.isEmpty() ? EMPTY : new Simple(Collections.unmodifiableMap(new LinkedHashMap<>(values))); }
    }

    record Simple(Map<DataComponentType<?>, Object> values) implements DataComponentMap {
        @Override
        @SuppressWarnings("unchecked")
        public <T> T get(DataComponentType<? extends T> type) { return (T) values.get(type); }

        @Override public Set<DataComponentType<?>> keySet() { return values.keySet(); }
    }
}
