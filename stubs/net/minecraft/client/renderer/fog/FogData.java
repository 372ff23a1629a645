// Stand-in for Minecraft's net.minecraft.client.renderer.fog.FogData, written from the mod's callers.
package net.minecraft.client.renderer.fog;

import org.joml.Vector4f;

/** The fog distances and colour for a frame. */
public class FogData {
    public float environmentalStart;
    public float renderDistanceStart;
    public float environmentalEnd = 192.0F;
    public float renderDistanceEnd = 192.0F;
    public float skyEnd = 192.0F;
    public float cloudEnd = 192.0F;
    public Vector4f color = new Vector4f(1.0F, 1.0F, 1.0F, 1.0F);
}
