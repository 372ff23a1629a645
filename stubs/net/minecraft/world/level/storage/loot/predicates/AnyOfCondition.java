// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.AnyOfCondition, written from the mod's callers.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.storage.loot.LootContext;

public record AnyOfCondition(List<LootItemCondition> terms) implements LootItemCondition {
    public static Builder anyOf(LootItemCondition.Builder... terms) {
        Builder builder = new Builder();
        for (LootItemCondition.Builder term : terms) builder.terms.add(term);
        return builder;
    }

    @Override
    public boolean test(LootContext context) {
        for (LootItemCondition term : terms) if (term.test(context)) return true;
        return false;
    }

    public static class Builder implements LootItemCondition.Builder {
        private final List<LootItemCondition.Builder> terms = new ArrayList<>();

        @Override
        public Builder or(LootItemCondition.Builder other) {
            terms.add(other);
            return this;
        }

        @Override
        public LootItemCondition build() {
            return new AnyOfCondition(terms.stream().map(LootItemCondition.Builder::build).toList());
        }
    }
}
