// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.AlternativesEntry, written from the mod's callers.
package net.minecraft.world.level.storage.loot.entries;

public class AlternativesEntry {
}
