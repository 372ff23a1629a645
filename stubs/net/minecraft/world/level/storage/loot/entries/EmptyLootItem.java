// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.EmptyLootItem, written from the mod's callers.
package net.minecraft.world.level.storage.loot.entries;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** An entry that drops nothing (takes weight from the others). */
public class EmptyLootItem extends LootPoolSingletonContainer {
    EmptyLootItem(int weight, int quality, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        super(weight, quality, conditions, functions);
    }

    public static LootPoolSingletonContainer.Builder<?> emptyItem() {
        return new Builder();
    }

    static final class Builder extends LootPoolSingletonContainer.Builder<Builder> {
        @Override
        protected Builder getThis() {
            return this;
        }

        @Override
        public LootPoolEntryContainer build() {
            return new EmptyLootItem(weight, quality, getConditions(), getFunctions());
        }
    }

    @Override
    protected void createItemStackRaw(Consumer<ItemStack> out, LootContext context) {
    }
}
