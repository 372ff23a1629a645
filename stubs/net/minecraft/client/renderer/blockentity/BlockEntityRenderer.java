// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderer, written from the mod's callers.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRenderer<T0, T1> {
}
