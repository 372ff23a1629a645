// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootPool, written from the mod's callers.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.FunctionUserBuilder;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.ConditionUserBuilder;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** A number of rolls, each picking one entry by weight among those whose conditions pass. */
public class LootPool {
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;
    private final List<LootItemFunction> functions;
    private final NumberProvider rolls;
    private final NumberProvider bonusRolls;

    LootPool(List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions, List<LootItemFunction> functions,
            NumberProvider rolls, NumberProvider bonusRolls) {
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
        this.functions = List.copyOf(functions);
        this.rolls = rolls;
        this.bonusRolls = bonusRolls;
    }

    public static Builder lootPool() {
        return new Builder();
    }

    public List<LootPoolEntryContainer> entries() {
        return entries;
    }

    public List<LootItemCondition> conditions() {
        return conditions;
    }

    public List<LootItemFunction> functions() {
        return functions;
    }

    public NumberProvider rolls() {
        return rolls;
    }

    public NumberProvider bonusRolls() {
        return bonusRolls;
    }

    public void addRandomItems(Consumer<ItemStack> out, LootContext context) {
        for (LootItemCondition condition : conditions) if (!condition.test(context)) return;
        Consumer<ItemStack> withFunctions = stack -> {
            for (LootItemFunction function : functions) stack = function.apply(stack, context);
            out.accept(stack);
        };
        int count = rolls.getInt(context) + (int) Math.floor(bonusRolls.getFloat(context) * context.getLuck());
        for (int i = 0; i < count; i++) addRandomItem(withFunctions, context);
    }

    private void addRandomItem(Consumer<ItemStack> out, LootContext context) {
        List<LootPoolSingletonContainer> choices = new ArrayList<>();
        for (LootPoolEntryContainer entry : entries) entry.expand(context, choices::add);
        if (choices.isEmpty()) return;
        // A lone choice drops here whatever its weight, so a single entry of weight 0 still drops.
        // Minecraft leaves out entries whose weight is 0 or less before counting them, so the same
        // pool there drops nothing.
        if (choices.size() == 1) {
            choices.get(0).createItemStack(out, context);
            return;
        }
        int total = 0;
        for (LootPoolSingletonContainer choice : choices) total += choice.getWeight(context.getLuck());
        if (total <= 0) return;
        int pick = context.getRandom().nextInt(total);
        for (LootPoolSingletonContainer choice : choices) {
            pick -= choice.getWeight(context.getLuck());
            if (pick < 0) {
                choice.createItemStack(out, context);
                return;
            }
        }
    }

    public static class Builder implements FunctionUserBuilder<Builder>, ConditionUserBuilder<Builder> {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.exactly(1.0F);
        private NumberProvider bonusRolls = ConstantValue.exactly(0.0F);

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder setBonusRolls(NumberProvider bonusRolls) {
            this.bonusRolls = bonusRolls;
            return this;
        }

        public Builder add(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        @Override
        public Builder when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        @Override
        public Builder apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return this;
        }

        @Override
        public Builder unwrap() {
            return this;
        }

        public LootPool build() {
            return new LootPool(entries, conditions, functions, rolls, bonusRolls);
        }
    }
}
