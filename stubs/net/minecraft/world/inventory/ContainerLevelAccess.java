// Stand-in for Minecraft's net.minecraft.world.inventory.ContainerLevelAccess, written from the mod's callers.
package net.minecraft.world.inventory;

public class ContainerLevelAccess {
}
