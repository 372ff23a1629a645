// Stand-in for Minecraft's net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener, written from the mod's callers.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.util.profiling.ProfilerFiller;

/** Reads every JSON file of one data folder, decodes each with the codec, and hands the map to apply(). */
public abstract class SimpleJsonResourceReloadListener<T> implements PreparableReloadListener {
    private final Codec<T> codec;
    private final FileToIdConverter lister;

    protected SimpleJsonResourceReloadListener(Codec<T> codec, FileToIdConverter lister) {
        this.codec = codec;
        this.lister = lister;
    }

    protected Map<Identifier, T> prepare(ResourceManager manager, ProfilerFiller profiler) {
        Map<Identifier, T> out = new LinkedHashMap<>();
        for (Map.Entry<Identifier, JsonElement> e : manager.listJson(lister.prefix()).entrySet()) {
            DataResult<T> r = codec.parse(JsonOps.INSTANCE, e.getValue());
            r.result().ifPresentOrElse(v -> out.put(e.getKey(), v),
                    () -> System.err.println("Couldn't parse data file " + e.getKey() + " in " + lister.prefix()));
        }
        return out;
    }

    protected abstract void apply(Map<Identifier, T> data, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public void reloadNow(ResourceManager manager) {
        ProfilerFiller profiler = ProfilerFiller.EMPTY;
        // The game prepares on a worker thread and applies on the main thread; here both run at
        // once on the caller's thread.
        apply(prepare(manager, profiler), manager, profiler);
    }
}
