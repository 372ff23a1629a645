// Stand-in for Minecraft's net.minecraft.util.ARGB, written from the mod's callers.
package net.minecraft.util;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/** Packed ARGB colour helpers. */
public final class ARGB {
    private ARGB() {}

    public static int alpha(int c) { return c >>> 24; }
    public static int red(int c) { return (c >> 16) & 0xFF; }
    public static int green(int c) { return (c >> 8) & 0xFF; }
    public static int blue(int c) { return c & 0xFF; }
    public static int color(int a, int r, int g, int b) { return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF); }
    public static int color(int r, int g, int b) { return color(255, r, g, b); }
    public static int color(int alpha, int rgb) { return (alpha & 0xFF) << 24 | (rgb & 0xFFFFFF); }
    public static int opaque(int c) { return c | 0xFF000000; }

    public static Vector3f vector3fFromRGB24(int rgb) {
        return new Vector3f(red(rgb) / 255.0F, green(rgb) / 255.0F, blue(rgb) / 255.0F);
    }

    /** Blends two linear colours through sRGB space. */
    public static Vector3f srgbLerp(float t, Vector3fc a, Vector3fc b) {
        return new Vector3f(srgb(t, a.x(), b.x()), srgb(t, a.y(), b.y()), srgb(t, a.z(), b.z()));
    }

    private static float srgb(float t, float a, float b) {
        double sa = Math.pow(a, 1 / 2.2), sb = Math.pow(b, 1 / 2.2);
        return (float) Math.pow(sa + t * (sb - sa), 2.2);
    }
}
