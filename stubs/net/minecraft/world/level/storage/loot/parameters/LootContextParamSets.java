// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParamSets, written from the mod's callers.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
}
