// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootPool, written from the mod's callers.
package net.minecraft.world.level.storage.loot;

public class LootPool {
}
