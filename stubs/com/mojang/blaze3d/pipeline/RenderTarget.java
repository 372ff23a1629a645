// Stand-in for Minecraft's com.mojang.blaze3d.pipeline.RenderTarget, written from the mod's callers.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    /**
     * Fixed at 854x480 here; the game's target takes its size when created.
     */
    public int width = 854, height = 480;
}
