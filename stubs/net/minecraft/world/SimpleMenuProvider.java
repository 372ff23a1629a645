// Stand-in for Minecraft's net.minecraft.world.SimpleMenuProvider, written from the mod's callers.
package net.minecraft.world;

public class SimpleMenuProvider {
}
