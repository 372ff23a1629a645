// Stand-in for Minecraft's net.minecraft.world.phys.Vec2, written from the mod's callers.
package net.minecraft.world.phys;

public class Vec2 {
}
