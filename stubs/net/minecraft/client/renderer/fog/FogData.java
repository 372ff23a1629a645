// Stand-in for Minecraft's net.minecraft.client.renderer.fog.FogData, written from the mod's callers.
package net.minecraft.client.renderer.fog;

public class FogData {
}
