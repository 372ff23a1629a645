// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootTable, written from the mod's callers.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKeySet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.FunctionUserBuilder;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

/** Pools rolled one after another into a list of stacks. */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(LootContextParamSets.EMPTY, Optional.empty(), List.of(), List.of());

    private final ContextKeySet paramSet;
    private final Optional<Identifier> randomSequence;
    private final List<LootPool> pools;
    private final List<LootItemFunction> functions;

    LootTable(ContextKeySet paramSet, Optional<Identifier> randomSequence, List<LootPool> pools, List<LootItemFunction> functions) {
        this.paramSet = paramSet;
        this.randomSequence = randomSequence;
        this.pools = List.copyOf(pools);
        this.functions = List.copyOf(functions);
    }

    /** The tables the server loaded from data/<ns>/loot_table/, by id. */
    private static final java.util.Map<Identifier, LootTable> LOADED = new java.util.concurrent.ConcurrentHashMap<>();

    /** Replaces the loaded tables with those read from the files (id to JSON); a file that does not read is reported. */
    public static void loadAll(java.util.Map<Identifier, com.google.gson.JsonElement> files) {
        LOADED.clear();
        files.forEach((id, json) -> {
            try {
                LOADED.put(id, LootJson.table(json));
            } catch (RuntimeException e) {
                System.err.println("Couldn't load loot table " + id + ": " + e.getMessage());
            }
        });
    }

    /** A loaded table, if the data holds one under that id. */
    public static Optional<LootTable> loaded(Identifier id) {
        return Optional.ofNullable(LOADED.get(id));
    }

    public static Builder lootTable() {
        return new Builder();
    }

    public ContextKeySet getParamSet() {
        return paramSet;
    }

    public Optional<Identifier> randomSequence() {
        return randomSequence;
    }

    public List<LootPool> pools() {
        return pools;
    }

    public List<LootItemFunction> functions() {
        return functions;
    }

    public void getRandomItems(LootContext context, Consumer<ItemStack> out) {
        Consumer<ItemStack> withFunctions = stack -> {
            for (LootItemFunction function : functions) stack = function.apply(stack, context);
            // Each stack is passed on whole. Minecraft's table first splits a stack that exceeds
            // its item's maximum stack size into several stacks.
            if (!stack.isEmpty()) out.accept(stack);
        };
        for (LootPool pool : pools) pool.addRandomItems(withFunctions, context);
    }

    public List<ItemStack> getRandomItems(LootParams params, RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        getRandomItems(new LootContext(params, random), out::add);
        return out;
    }

    public List<ItemStack> getRandomItems(LootParams params, long seed) {
        // The seed is always used, 0 included. In Minecraft a seed of 0 means no seed, so the
        // table's random sequence or the level's random is used instead.
        return getRandomItems(params, RandomSource.create(seed));
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        // The table's randomSequence is ignored here and the level's random is always used.
        // Minecraft draws from the level's random sequence for that id when the table names one.
        return getRandomItems(params, params.getLevel().getRandom());
    }

    public static class Builder implements FunctionUserBuilder<Builder> {
        private final List<LootPool> pools = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private ContextKeySet paramSet = LootContextParamSets.ALL_PARAMS;
        private Optional<Identifier> randomSequence = Optional.empty();

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public Builder setParamSet(ContextKeySet paramSet) {
            this.paramSet = paramSet;
            return this;
        }

        public Builder setRandomSequence(Identifier randomSequence) {
            this.randomSequence = Optional.of(randomSequence);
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

        public LootTable build() {
            return new LootTable(paramSet, randomSequence, pools, functions);
        }
    }
}
