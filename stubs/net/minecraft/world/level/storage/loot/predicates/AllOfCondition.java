// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.AllOfCondition, written from the mod's callers.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.List;

import net.minecraft.world.level.storage.loot.LootContext;

public record AllOfCondition(List<LootItemCondition> terms) implements LootItemCondition {
    /**
     * Returns a plain builder; vanilla returns AllOfCondition.Builder, which adds and().
     */
    public static LootItemCondition.Builder allOf(LootItemCondition.Builder... terms) {
        return () -> new AllOfCondition(java.util.Arrays.stream(terms).map(LootItemCondition.Builder::build).toList());
    }

    @Override
    public boolean test(LootContext context) {
        for (LootItemCondition term : terms) if (!term.test(context)) return false;
        return true;
    }
}
