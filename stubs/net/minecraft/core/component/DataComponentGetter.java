// Stand-in for Minecraft's net.minecraft.core.component.DataComponentGetter, written from the mod's callers.
package net.minecraft.core.component;

/** Reads component values by type. */
public interface DataComponentGetter {
    <T> T get(DataComponentType<? extends T> type);

    default <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    default boolean has(DataComponentType<?> type) { return get(type) != null; }
}
