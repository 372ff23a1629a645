// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.AvatarRenderState, written from the mod's callers.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState {
}
