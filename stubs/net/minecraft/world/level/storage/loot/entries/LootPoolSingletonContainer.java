// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer, written from the mod's callers.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.FunctionUserBuilder;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** An entry that is itself picked by weight and makes stacks. */
public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    public static final int DEFAULT_WEIGHT = 1;

    protected final int weight;
    protected final int quality;
    protected final List<LootItemFunction> functions;

    protected LootPoolSingletonContainer(int weight, int quality, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        super(conditions);
        this.weight = weight;
        this.quality = quality;
        this.functions = List.copyOf(functions);
    }

    public int weight() {
        return weight;
    }

    public int quality() {
        return quality;
    }

    public List<LootItemFunction> functions() {
        return functions;
    }

    public int getWeight(float luck) {
        return Math.max((int) Math.floor(weight + quality * luck), 0);
    }

    @Override
    public boolean expand(LootContext context, Consumer<LootPoolSingletonContainer> out) {
        if (!canRun(context)) return false;
        out.accept(this);
        return true;
    }

    /** Makes this entry's stacks, with its functions applied. */
    public void createItemStack(Consumer<ItemStack> out, LootContext context) {
        createItemStackRaw(stack -> {
            for (LootItemFunction function : functions) stack = function.apply(stack, context);
            out.accept(stack);
        }, context);
    }

    protected abstract void createItemStackRaw(Consumer<ItemStack> out, LootContext context);

    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T>
            implements FunctionUserBuilder<T> {
        protected int weight = DEFAULT_WEIGHT;
        protected int quality;
        private final List<LootItemFunction> functions = new ArrayList<>();

        @Override
        public T apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return getThis();
        }

        protected List<LootItemFunction> getFunctions() {
            return functions;
        }

        public T setWeight(int weight) {
            this.weight = weight;
            return getThis();
        }

        public T setQuality(int quality) {
            this.quality = quality;
            return getThis();
        }
    }
}
