// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider, written from the mod's callers.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRendererProvider<T0, T1> {
}
