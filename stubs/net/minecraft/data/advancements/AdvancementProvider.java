// Stand-in for Minecraft's net.minecraft.data.advancements.AdvancementProvider, written from the mod's callers.
package net.minecraft.data.advancements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/** Runs every sub-provider and writes data/<ns>/advancement/<path>.json; a duplicate id fails the run. */
public class AdvancementProvider implements DataProvider {
    private final PackOutput.PathProvider pathProvider;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final List<AdvancementSubProvider> subProviders;

    public AdvancementProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, List<AdvancementSubProvider> subProviders) {
        this.pathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement");
        this.registries = registries;
        this.subProviders = List.copyOf(subProviders);
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        // This blocks on the registry future with join(). The game's provider instead chains
        // generation onto that future with thenCompose.
        HolderLookup.Provider lookup = registries.join();
        Set<String> seen = new HashSet<>();
        List<CompletableFuture<?>> writes = new ArrayList<>();
        for (AdvancementSubProvider sub : subProviders) {
            sub.generate(lookup, holder -> {
                if (!seen.add(holder.id().toString())) throw new IllegalStateException("Duplicate advancement " + holder.id());
                writes.add(DataProvider.saveStable(output, holder.value().toJson(), pathProvider.json(holder.id())));
            });
        }
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() { return "Advancements"; }
}
