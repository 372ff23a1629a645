// Stand-in for Minecraft's net.minecraft.world.Containers, written from the mod's callers.
package net.minecraft.world;

public class Containers {
}
