// Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.Toast, written from the mod's callers.
package net.minecraft.client.gui.components.toasts;

public interface Toast {
    Object NO_TOKEN = new Object();
    default Object getToken() { return NO_TOKEN; }
}
