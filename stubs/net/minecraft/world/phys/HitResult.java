// Stand-in for Minecraft's net.minecraft.world.phys.HitResult, written from the mod's callers.
package net.minecraft.world.phys;

public class HitResult {
}
