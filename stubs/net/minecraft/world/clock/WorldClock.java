// Stand-in for Minecraft's net.minecraft.world.clock.WorldClock, written from the mod's callers.
package net.minecraft.world.clock;

public class WorldClock {
}
