// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.BonusLevelTableCondition, written from the mod's callers.
package net.minecraft.world.level.storage.loot.predicates;

public class BonusLevelTableCondition {
}
