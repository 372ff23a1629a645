// Stand-in for Minecraft's net.minecraft.world.level.GameType, written from the mod's callers.
package net.minecraft.world.level;

public class GameType {
}
