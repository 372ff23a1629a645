// Stand-in for Minecraft's net.minecraft.data.DataProvider, written from the mod's callers.
package net.minecraft.data;

public interface DataProvider {
}
