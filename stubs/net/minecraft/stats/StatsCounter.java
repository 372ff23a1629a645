// Stand-in for Minecraft's net.minecraft.stats.StatsCounter, written from the mod's callers.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** Counts per statistic. */
public class StatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    public int getValue(Stat<?> stat) { return values.getOrDefault(stat, 0); }

    public <T> int getValue(StatType<T> type, T value) { return type.contains(value) ? getValue(type.get(value)) : 0; }

    public void setValue(Object player, Stat<?> stat, int value) { values.put(stat, value); }

    /**
     * Unlike the real class, the sum is not capped at Integer.MAX_VALUE.
     */
    public void increment(Object player, Stat<?> stat, int amount) { values.merge(stat, amount, Integer::sum); }
}
