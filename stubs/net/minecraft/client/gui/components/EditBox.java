// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox, written from the mod's callers.
package net.minecraft.client.gui.components;

public class EditBox {
}
