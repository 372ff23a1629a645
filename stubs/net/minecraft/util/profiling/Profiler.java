// Stand-in for Minecraft's net.minecraft.util.profiling.Profiler, written from the mod's callers.
package net.minecraft.util.profiling;

public final class Profiler {
    private Profiler() {}

    /**
     * Always returns the no-op filler; Minecraft returns the current thread's active profiler.
     */
    public static ProfilerFiller get() { return ProfilerFiller.EMPTY; }
}
