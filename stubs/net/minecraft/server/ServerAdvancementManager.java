// Stand-in for Minecraft's net.minecraft.server.ServerAdvancementManager, written from the mod's callers.
package net.minecraft.server;

import com.google.gson.JsonElement;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import org.jetbrains.annotations.Nullable;

/** The loaded advancements by id, read from data/<ns>/advancement/**.json. */
public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> advancements = new LinkedHashMap<>();

    @Nullable
    public AdvancementHolder get(Identifier id) { return advancements.get(id); }

    public Collection<AdvancementHolder> getAllAdvancements() { return Collections.unmodifiableCollection(advancements.values()); }

    public void add(AdvancementHolder holder) { advancements.put(holder.id(), holder); }

    /** Replaces the advancements with those found in the resource manager; a file that fails to read is reported and skipped. */
    public void load(ResourceManager manager) {
        advancements.clear();
        for (Map.Entry<Identifier, JsonElement> e : manager.listJson("advancement").entrySet()) {
            try {
                add(new AdvancementHolder(e.getKey(), Advancement.fromJson(e.getValue().getAsJsonObject())));
            } catch (RuntimeException ex) {
                System.err.println("Couldn't load advancement " + e.getKey() + ": " + ex);
            }
        }
    }
}
