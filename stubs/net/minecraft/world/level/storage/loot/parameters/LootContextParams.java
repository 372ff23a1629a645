// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParams, written from the mod's callers.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParams {
}
