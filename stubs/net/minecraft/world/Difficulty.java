// Stand-in for Minecraft's net.minecraft.world.Difficulty, written from the mod's callers.
package net.minecraft.world;

public class Difficulty {
}
