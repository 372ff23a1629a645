// Stand-in for Minecraft's net.minecraft.world.phys.Vec3, written from the mod's callers.
package net.minecraft.world.phys;

public class Vec3 {
}
