// Stand-in for Minecraft's net.minecraft.client.renderer.block.MovingBlockRenderState, written from the mod's callers.
package net.minecraft.client.renderer.block;

public class MovingBlockRenderState {
}
