// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.CreateWorldScreen, written from the mod's callers.
package net.minecraft.client.gui.screens.worldselection;

public class CreateWorldScreen {
}
