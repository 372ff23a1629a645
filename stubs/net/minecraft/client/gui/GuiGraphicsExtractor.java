// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphicsExtractor, written from the mod's callers.
package net.minecraft.client.gui;

public class GuiGraphicsExtractor {
}
