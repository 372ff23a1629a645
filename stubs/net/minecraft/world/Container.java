// Stand-in for Minecraft's net.minecraft.world.Container, written from the mod's callers.
package net.minecraft.world;

public interface Container {
}
