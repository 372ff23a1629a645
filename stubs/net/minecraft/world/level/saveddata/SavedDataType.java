// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedDataType, written from the mod's callers.
package net.minecraft.world.level.saveddata;

public class SavedDataType<T0> {
}
