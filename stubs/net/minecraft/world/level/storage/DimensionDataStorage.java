// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage, written from the mod's callers.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Saved data of one level, kept in memory by type. */
public class DimensionDataStorage {
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        // Never reads from disk here; Minecraft loads saved data before it constructs new data.
        return (T) cache.computeIfAbsent(type, t -> type.constructor().get());
    }
    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T get(SavedDataType<T> type) { return (T) cache.get(type); }
    public synchronized <T extends SavedData> void set(SavedDataType<T> type, T data) { cache.put(type, data); }
}
