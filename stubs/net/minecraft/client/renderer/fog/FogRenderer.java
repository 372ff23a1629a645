// Stand-in for Minecraft's net.minecraft.client.renderer.fog.FogRenderer, written from the mod's callers.
package net.minecraft.client.renderer.fog;

/** Computes the frame's fog; here it returns the default fog. */
public class FogRenderer {
    public FogData setupFog() { return new FogData(); }
}
