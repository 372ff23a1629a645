// Stand-in for Minecraft's net.minecraft.stats.Stats, written from the mod's callers.
package net.minecraft.stats;

public class Stats {
}
