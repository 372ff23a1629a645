// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.BoatRenderState, written from the mod's callers.
package net.minecraft.client.renderer.entity.state;

public class BoatRenderState {
}
