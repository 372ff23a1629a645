// Stand-in for Minecraft's net.minecraft.data.tags.TagsProvider, written from the mod's callers.
package net.minecraft.data.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** Writes data/<ns>/tags/<registry>/<path>.json ({"replace", "values"}) for every tag built in addTags(). */
public abstract class TagsProvider<T> implements DataProvider {
    protected final PackOutput.PathProvider pathProvider;
    protected final ResourceKey<? extends Registry<T>> registryKey;
    protected final CompletableFuture<HolderLookup.Provider> lookupProvider;
    protected final String modId;
    protected final Map<Identifier, TagAppender<T>> builders = new LinkedHashMap<>();

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
            CompletableFuture<HolderLookup.Provider> lookupProvider, String modId) {
        this.pathProvider = output.createRegistryTagsPathProvider(registryKey);
        this.registryKey = registryKey;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
    }

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
            CompletableFuture<HolderLookup.Provider> lookupProvider) {
        this(output, registryKey, lookupProvider, "minecraft");
    }

    protected abstract void addTags(HolderLookup.Provider registries);

    /** The builder of one tag; calling again for the same tag appends to the same builder. */
    protected TagAppender<T> tag(TagKey<T> tag) {
        return builders.computeIfAbsent(tag.location(), id -> new TagAppender<>());
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        builders.clear();
        // Waits on the lookup and builds every tag in place, where Minecraft chains this work onto
        // the lookup future. Required ids are written without checking that they exist, while
        // Minecraft's provider collects missing references and fails the run.
        addTags(lookupProvider.join());
        List<CompletableFuture<?>> writes = new ArrayList<>();
        for (Map.Entry<Identifier, TagAppender<T>> e : builders.entrySet()) {
            JsonObject json = new JsonObject();
            json.addProperty("replace", e.getValue().isReplace());
            JsonArray values = new JsonArray();
            for (TagAppender.Entry entry : e.getValue().entries()) {
                if (entry.required()) {
                    values.add(entry.id());
                } else {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", entry.id());
                    o.addProperty("required", false);
                    values.add(o);
                }
            }
            json.add("values", values);
            writes.add(DataProvider.saveStable(output, json, pathProvider.json(e.getKey())));
        }
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() { return "Tags for " + registryKey.identifier() + " mod id " + modId; }
}
