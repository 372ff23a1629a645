// Stand-in for Minecraft's net.minecraft.client.renderer.fog.FogRenderer, written from the mod's callers.
package net.minecraft.client.renderer.fog;

public class FogRenderer {
}
