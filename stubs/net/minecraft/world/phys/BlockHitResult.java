// Stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult, written from the mod's callers.
package net.minecraft.world.phys;

public class BlockHitResult {
}
