// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.ConditionUserBuilder, written from the mod's callers.
package net.minecraft.world.level.storage.loot.predicates;

/** A loot builder that takes conditions. */
public interface ConditionUserBuilder<T extends ConditionUserBuilder<T>> {
    T when(LootItemCondition.Builder condition);

    T unwrap();
}
