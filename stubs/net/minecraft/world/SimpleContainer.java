// Stand-in for Minecraft's net.minecraft.world.SimpleContainer, written from the mod's callers.
package net.minecraft.world;

public class SimpleContainer {
}
