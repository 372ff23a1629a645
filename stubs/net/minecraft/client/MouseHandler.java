// Stand-in for Minecraft's net.minecraft.client.MouseHandler, written from the mod's callers.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

public class MouseHandler {
    private double xpos;
    private double ypos;

    public double xpos() { return xpos; }
    public double ypos() { return ypos; }
    public double getScaledXPos(Window window) { return xpos * window.getGuiScaledWidth() / Math.max(1, window.getWidth()); }
    public double getScaledYPos(Window window) { return ypos * window.getGuiScaledHeight() / Math.max(1, window.getHeight()); }
    /**
     * Always false here; Minecraft reports the real button state.
     */
    public boolean isLeftPressed() { return false; }
    public boolean isRightPressed() { return false; }
    public void grabMouse() {}
    public void releaseMouse() {}
}
