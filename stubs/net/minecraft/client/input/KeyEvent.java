// Stand-in for Minecraft's net.minecraft.client.input.KeyEvent, written from the mod's callers.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public boolean hasShiftDown() { return (modifiers & 1) != 0; }
    public boolean hasControlDown() { return (modifiers & 2) != 0; }
    public boolean isEscape() { return key == 256; }
    public boolean isConfirmation() { return key == 257 || key == 335; }
}
