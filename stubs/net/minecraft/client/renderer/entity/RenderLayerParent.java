// Stand-in for Minecraft's net.minecraft.client.renderer.entity.RenderLayerParent, written from the mod's callers.
package net.minecraft.client.renderer.entity;

public class RenderLayerParent<T0, T1> {
}
