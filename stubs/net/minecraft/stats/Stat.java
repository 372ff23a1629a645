// Stand-in for Minecraft's net.minecraft.stats.Stat, written from the mod's callers.
package net.minecraft.stats;

/** One statistic: a type and the value it counts. */
public final class Stat<T> {
    private final StatType<T> type;
    private final T value;

    Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    public StatType<T> getType() { return type; }
    public T getValue() { return value; }

    @Override public String toString() { return type.getName() + ":" + value; }
}
