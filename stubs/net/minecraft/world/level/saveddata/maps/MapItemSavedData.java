// Stand-in for Minecraft's net.minecraft.world.level.saveddata.maps.MapItemSavedData, written from the mod's callers.
package net.minecraft.world.level.saveddata.maps;

public class MapItemSavedData {
}
