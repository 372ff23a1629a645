// Stand-in for Minecraft's net.minecraft.stats.StatType, written from the mod's callers.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A kind of statistic (e.g. items used), handing out one Stat per value. */
public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public StatType(String name) { this.name = name; }

    public synchronized Stat<T> get(T value) { return stats.computeIfAbsent(value, v -> new Stat<>(this, v)); }

    public boolean contains(T value) { return stats.containsKey(value); }

    public String getName() { return name; }

    @Override public String toString() { return "StatType[" + name + "]"; }
}
