// Stand-in for Minecraft's net.minecraft.world.level.Level, written from the mod's callers.
package net.minecraft.world.level;

public class Level {
}
