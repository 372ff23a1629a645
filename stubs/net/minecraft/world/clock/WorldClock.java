// Stand-in for Minecraft's net.minecraft.world.clock.WorldClock, written from the mod's callers.
package net.minecraft.world.clock;

/** A named clock a dimension's time runs on (ticks per day). */
public record WorldClock(int ticksPerDay) {
    public static final WorldClock OVERWORLD = new WorldClock(24000);

    public WorldClock() { this(24000); }
}
