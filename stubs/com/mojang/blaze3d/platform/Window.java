// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window, written from the mod's callers.
package com.mojang.blaze3d.platform;

public class Window {
    private int width = 854, height = 480;
    private int guiScale = 2;
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getScreenWidth() { return width; }
    public int getScreenHeight() { return height; }
    public int getGuiScaledWidth() { return (int) Math.ceil(width / (double) guiScale); }
    public int getGuiScaledHeight() { return (int) Math.ceil(height / (double) guiScale); }
    public int getGuiScale() { return guiScale; }
    public void setGuiScale(int scale) { this.guiScale = Math.max(1, scale); }
    public void setWindowed(int width, int height) { this.width = width; this.height = height; }
    /**
     * Always false here, whereas Minecraft's Window reports its actual fullscreen state.
     */
    public boolean isFullscreen() { return false; }
}
