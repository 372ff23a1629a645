// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState, written from the mod's callers.
package net.minecraft.client.renderer.blockentity.state;

public class BlockEntityRenderState {
}
