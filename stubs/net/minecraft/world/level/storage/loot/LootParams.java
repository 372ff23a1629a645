// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootParams, written from the mod's callers.
package net.minecraft.world.level.storage.loot;

public class LootParams {
}
