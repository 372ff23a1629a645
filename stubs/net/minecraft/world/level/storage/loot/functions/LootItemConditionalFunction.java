// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction, written from the mod's callers.
package net.minecraft.world.level.storage.loot.functions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.ConditionUserBuilder;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** A function that only runs when its conditions pass. */
public abstract class LootItemConditionalFunction implements LootItemFunction {
    protected final List<LootItemCondition> predicates;

    protected LootItemConditionalFunction(List<LootItemCondition> predicates) {
        this.predicates = List.copyOf(predicates);
    }

    public List<LootItemCondition> conditions() {
        return predicates;
    }

    @Override
    public final ItemStack apply(ItemStack stack, LootContext context) {
        for (LootItemCondition condition : predicates) if (!condition.test(context)) return stack;
        return run(stack, context);
    }

    protected abstract ItemStack run(ItemStack stack, LootContext context);

    public static Builder<?> simpleBuilder(Function<List<LootItemCondition>, LootItemFunction> constructor) {
        return new DummyBuilder(constructor);
    }

    public abstract static class Builder<T extends Builder<T>> implements LootItemFunction.Builder, ConditionUserBuilder<T> {
        private final List<LootItemCondition> conditions = new ArrayList<>();

        @Override
        public T when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return getThis();
        }

        @Override
        public final T unwrap() {
            return getThis();
        }

        protected abstract T getThis();

        protected List<LootItemCondition> getConditions() {
            return conditions;
        }
    }

    static final class DummyBuilder extends Builder<DummyBuilder> {
        private final Function<List<LootItemCondition>, LootItemFunction> constructor;

        DummyBuilder(Function<List<LootItemCondition>, LootItemFunction> constructor) {
            this.constructor = constructor;
        }

        @Override
        protected DummyBuilder getThis() {
            return this;
        }

        @Override
        public LootItemFunction build() {
            return constructor.apply(getConditions());
        }
    }

    /** Runs the functions in order over the stack. */
    public static ItemStack applyAll(List<? extends BiFunction<ItemStack, LootContext, ItemStack>> functions, ItemStack stack,
            LootContext context) {
        for (BiFunction<ItemStack, LootContext, ItemStack> f : functions) stack = f.apply(stack, context);
        return stack;
    }
}
