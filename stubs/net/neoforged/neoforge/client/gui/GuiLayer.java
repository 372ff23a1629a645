// Stand-in for NeoForge's net.neoforged.neoforge.client.gui.GuiLayer, written from the mod's callers.
package net.neoforged.neoforge.client.gui;

public class GuiLayer {
}
