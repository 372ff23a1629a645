// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.AlternativesEntry, written from the mod's callers.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Tries its children in order and uses the first whose conditions pass. */
public class AlternativesEntry extends LootPoolEntryContainer {
    private final List<LootPoolEntryContainer> children;

    AlternativesEntry(List<LootPoolEntryContainer> children, List<LootItemCondition> conditions) {
        super(conditions);
        this.children = List.copyOf(children);
    }

    public static Builder alternatives(LootPoolEntryContainer.Builder<?>... children) {
        return new Builder(children);
    }

    public static <E> Builder alternatives(Collection<E> values, Function<E, LootPoolEntryContainer.Builder<?>> factory) {
        return new Builder(values.stream().map(factory).toArray(LootPoolEntryContainer.Builder[]::new));
    }

    public List<LootPoolEntryContainer> children() {
        return children;
    }

    @Override
    public boolean expand(LootContext context, Consumer<LootPoolSingletonContainer> out) {
        if (!canRun(context)) return false;
        for (LootPoolEntryContainer child : children) if (child.expand(context, out)) return true;
        return false;
    }

    public static class Builder extends LootPoolEntryContainer.Builder<Builder> {
        private final List<LootPoolEntryContainer.Builder<?>> entries = new ArrayList<>();

        public Builder(LootPoolEntryContainer.Builder<?>... children) {
            entries.addAll(List.of(children));
        }

        @Override
        protected Builder getThis() {
            return this;
        }

        @Override
        public Builder otherwise(LootPoolEntryContainer.Builder<?> other) {
            entries.add(other);
            return this;
        }

        @Override
        public LootPoolEntryContainer build() {
            return new AlternativesEntry(entries.stream().map(LootPoolEntryContainer.Builder::build).toList(), getConditions());
        }
    }
}
