// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemCondition, written from the mod's callers.
package net.minecraft.world.level.storage.loot.predicates;

public class LootItemCondition {
}
