// Stand-in for Minecraft's net.minecraft.data.loot.LootTableProvider, written from the mod's callers.
package net.minecraft.data.loot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** Runs the loot sub-providers and writes data/<ns>/loot_table/<path>.json; a table made twice fails the run. */
public class LootTableProvider implements DataProvider {
    private final PackOutput.PathProvider pathProvider;
    private final Set<ResourceKey<LootTable>> requiredTables;
    private final List<SubProviderEntry> subProviders;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public LootTableProvider(PackOutput output, Set<ResourceKey<LootTable>> requiredTables, List<SubProviderEntry> subProviders,
            CompletableFuture<HolderLookup.Provider> registries) {
        this.pathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "loot_table");
        this.requiredTables = requiredTables;
        this.subProviders = List.copyOf(subProviders);
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        HolderLookup.Provider lookup = registries.join();
        Set<Identifier> seen = new HashSet<>();
        List<CompletableFuture<?>> writes = new ArrayList<>();
        for (SubProviderEntry entry : subProviders) {
            // entry.paramSet() is never used here, and the built tables get no validation pass.
            // Vanilla calls setParamSet with the entry's set on each builder before building, then
            // validates every table, reporting missing required tables as problems before it
            // fails.
            entry.provider().apply(lookup).generate((id, builder) -> {
                if (!seen.add(id)) throw new IllegalStateException("Duplicated loot table " + id);
                com.google.gson.JsonElement json;
                try {
                    json = LootJson.encode(builder);
                } catch (RuntimeException e) {
                    throw new IllegalStateException("Loot table " + id + ": " + e.getMessage(), e);
                }
                writes.add(DataProvider.saveStable(output, json, pathProvider.json(id)));
            });
        }
        for (ResourceKey<LootTable> key : requiredTables) {
            if (!seen.contains(key.identifier())) throw new IllegalStateException("Missing built-in table: " + key.identifier());
        }
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() { return "Loot Tables"; }

    /** One sub-provider, made from the registries, and the loot parameter set its tables use. */
    public record SubProviderEntry(Function<HolderLookup.Provider, LootTableSubProvider> provider, Object paramSet) {
    }

    /** A loot table builder as the game's loot table JSON. */
    static final class LootJson {
        private LootJson() {}

        static com.google.gson.JsonElement encode(LootTable.Builder builder) {
            return net.minecraft.world.level.storage.loot.LootJson.encode(builder.build());
        }
    }
}
