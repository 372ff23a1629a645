// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.MenuAccess, written from the mod's callers.
package net.minecraft.client.gui.screens.inventory;

public class MenuAccess<T0> {
}
