// Stand-in for Minecraft's net.minecraft.world.level.redstone.Orientation, written from the mod's callers.
package net.minecraft.world.level.redstone;

public class Orientation {
}
