// Stand-in for Minecraft's net.minecraft.world.phys.AABB, written from the mod's callers.
package net.minecraft.world.phys;

public class AABB {
}
