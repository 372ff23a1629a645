// Stand-in for Minecraft's net.minecraft.world.ContainerHelper, written from the mod's callers.
package net.minecraft.world;

public class ContainerHelper {
}
