// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootTable, written from the mod's callers.
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
