// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance, written from the mod's callers.
package net.minecraft.world;

public class DifficultyInstance {
}
