// Stand-in for Minecraft's net.minecraft.client.gui.Hud, written from the mod's callers.
package net.minecraft.client.gui;

/** The in-game overlay: hidden flag and the heights the status bars have used this frame. */
public class Hud {
    public int leftHeight = 39;
    public int rightHeight = 39;
    private boolean hidden;

    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
}
