// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.WorldCreationUiState, written from the mod's callers.
package net.minecraft.client.gui.screens.worldselection;

public class WorldCreationUiState {
}
