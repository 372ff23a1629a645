// Stand-in for Minecraft's net.minecraft.world.level.chunk.PalettedContainer, written from the mod's callers.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds state counts only; the game's get and set by x, y, z are absent.
 */
public class PalettedContainer<T> {
    @FunctionalInterface
    public interface CountConsumer<T> { void accept(T value, int count); }

    private final Map<T, Integer> counts = new LinkedHashMap<>();

    public PalettedContainer(Map<T, Integer> counts) { this.counts.putAll(counts); }
    public void count(CountConsumer<T> consumer) { counts.forEach(consumer::accept); }
    public boolean maybeHas(java.util.function.Predicate<T> predicate) { return counts.keySet().stream().anyMatch(predicate); }
}
