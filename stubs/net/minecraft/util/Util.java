// Stand-in for Minecraft's net.minecraft.util.Util, written from the mod's callers.
package net.minecraft.util;

/** Clock and misc helpers. */
public final class Util {
    private Util() {}

    public static long getMillis() { return getNanos() / 1_000_000L; }

    public static long getNanos() { return System.nanoTime(); }

    public static long getEpochMillis() { return System.currentTimeMillis(); }
}
