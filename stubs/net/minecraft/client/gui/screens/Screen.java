// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen, written from the mod's callers.
package net.minecraft.client.gui.screens;

public class Screen {
}
