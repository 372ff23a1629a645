// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition, written from the mod's callers.
package net.minecraft.world.level.storage.loot.predicates;

public class LootItemRandomChanceCondition {
}
