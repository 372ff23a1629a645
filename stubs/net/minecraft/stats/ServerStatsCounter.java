// Stand-in for Minecraft's net.minecraft.stats.ServerStatsCounter, written from the mod's callers.
package net.minecraft.stats;

/** A player's statistics on the server. */
public class ServerStatsCounter extends StatsCounter {
}
