// Stand-in for Minecraft's net.minecraft.world.level.dimension.LevelStem, written from the mod's callers.
package net.minecraft.world.level.dimension;

public class LevelStem {
}
