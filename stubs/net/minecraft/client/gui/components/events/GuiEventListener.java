// Stand-in for Minecraft's net.minecraft.client.gui.components.events.GuiEventListener, written from the mod's callers.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public interface GuiEventListener {
    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return false; }
    default boolean mouseReleased(MouseButtonEvent event) { return false; }
    default boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) { return false; }
    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }
    default void mouseMoved(double mouseX, double mouseY) {}
    default boolean keyPressed(KeyEvent event) { return false; }
    default boolean keyReleased(KeyEvent event) { return false; }
    default boolean charTyped(CharacterEvent event) { return false; }
    default boolean isMouseOver(double mouseX, double mouseY) { return false; }
    /**
     * Both default to no-ops, so a listener that doesn't override them never reports focus;
     * Minecraft's interface leaves them abstract.
     */
    default void setFocused(boolean focused) {}
    default boolean isFocused() { return false; }
}
