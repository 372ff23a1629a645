// Stand-in for Minecraft's net.minecraft.util.profiling.ProfilerFiller, written from the mod's callers.
package net.minecraft.util.profiling;

public class ProfilerFiller {
}
