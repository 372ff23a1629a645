// Stand-in for Minecraft's net.minecraft.util.Interval, written from the mod's callers.
package net.minecraft.util;

/** A closed float range. */
public record Interval(float min, float max) {
    public static Interval of(float min, float max) { return new Interval(min, max); }

    public boolean contains(float v) { return v >= min && v <= max; }
}
