// Stand-in for Minecraft's net.minecraft.data.loot.BlockLootSubProvider, written from the mod's callers.
package net.minecraft.data.loot;

public class BlockLootSubProvider {
}
