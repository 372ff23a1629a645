// Stand-in for Minecraft's net.minecraft.client.input.MouseButtonInfo, written from the mod's callers.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
    public boolean hasShiftDown() { return (modifiers & 1) != 0; }
    public boolean hasControlDown() { return (modifiers & 2) != 0; }
    public boolean hasAltDown() { return (modifiers & 4) != 0; }
}
