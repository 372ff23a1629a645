// Stand-in for Minecraft's net.minecraft.client.renderer.entity.layers.RenderLayer, written from the mod's callers.
package net.minecraft.client.renderer.entity.layers;

public class RenderLayer<T0, T1> {
}
