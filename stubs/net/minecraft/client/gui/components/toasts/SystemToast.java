// Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.SystemToast, written from the mod's callers.
package net.minecraft.client.gui.components.toasts;

public class SystemToast {
}
