// Stand-in for Minecraft's net.minecraft.util.profiling.ProfilerFiller, written from the mod's callers.
package net.minecraft.util.profiling;

/** Profiler sections; this stand-in records nothing. */
public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {};

    default void push(String name) {}
    default void pop() {}
    default void popPush(String name) { pop(); push(name); }
}
