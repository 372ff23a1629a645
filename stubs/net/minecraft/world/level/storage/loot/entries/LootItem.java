// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.LootItem, written from the mod's callers.
package net.minecraft.world.level.storage.loot.entries;

public class LootItem {
}
