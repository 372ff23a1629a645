// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockAndTintGetter, written from the mod's callers.
package net.minecraft.client.renderer.block;

public class BlockAndTintGetter {
}
