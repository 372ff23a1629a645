// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderers, written from the mod's callers.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderers {
}
