// Stand-in for Minecraft's net.minecraft.client.renderer.rendertype.RenderType, written from the mod's callers.
package net.minecraft.client.renderer.rendertype;

public class RenderType {
}
