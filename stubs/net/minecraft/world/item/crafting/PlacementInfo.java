// Stand-in for Minecraft's net.minecraft.world.item.crafting.PlacementInfo, written from the mod's callers.
package net.minecraft.world.item.crafting;

public class PlacementInfo {
}
