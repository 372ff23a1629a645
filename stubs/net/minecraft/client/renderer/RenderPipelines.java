// Stand-in for Minecraft's net.minecraft.client.renderer.RenderPipelines, written from the mod's callers.
package net.minecraft.client.renderer;

public class RenderPipelines {
}
