// Stand-in for NeoForge's net.neoforged.neoforge.common.data.LanguageProvider, written from the mod's callers.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonObject;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;

/** Writes assets/<modid>/lang/<locale>.json from the entries added in addTranslations(). */
public abstract class LanguageProvider implements DataProvider {
    private final Map<String, String> data = new TreeMap<>();
    private final PackOutput output;
    private final String modid;
    private final String locale;

    protected LanguageProvider(PackOutput output, String modid, String locale) {
        this.output = output;
        this.modid = modid;
        this.locale = locale;
    }

    protected abstract void addTranslations();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        data.clear();
        addTranslations();
        JsonObject json = new JsonObject();
        data.forEach(json::addProperty);
        // An empty language file is still written here; NeoForge writes nothing when no
        // translations were added.
        return DataProvider.saveStable(cache, json,
                output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "lang").json(Identifier.fromNamespaceAndPath(modid, locale)));
    }

    @Override
    public String getName() { return "Languages: " + locale; }

    public void add(String key, String value) {
        if (data.put(key, value) != null) throw new IllegalStateException("Duplicate translation key " + key);
    }

    public Map<String, String> getEntries() { return data; }
}
