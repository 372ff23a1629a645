/*
 * Reloads the metal data from JSON files in the "tech_maps" resource folder. It reads only the
 * files whose path is "metals" or "metal_content" and ignores all others. Each reload builds fresh
 * maps of metals and item contents and passes them to MetalRegistry.load, which merges them over
 * the defaults, then logs the resulting totals.
 */
package com.garterix.tech.metal;

import com.garterix.GarteRix;
import com.garterix.core.BR;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Les data maps du tech : les métaux ({@code metals.json}) et le contenu en métal des items
 * ({@code metal_content.json}).
 */
public final class TechDataMaps extends SimpleJsonResourceReloadListener<JsonElement> {

    public static final Identifier ID = BR.id("tech_data_maps");

    private static final String METALS = "metals";
    private static final String CONTENT = "metal_content";

    public TechDataMaps() {
        // The converter maps data/<namespace>/tech_maps/<path>.json to the id <namespace>:<path>.
        super(ExtraCodecs.JSON, FileToIdConverter.json("tech_maps"));
    }

    @Override
    protected void apply(Map<Identifier, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<Identifier, Metal> metals = new LinkedHashMap<>();
        Map<String, MetalContent> contents = new HashMap<>();
        for (var entry : files.entrySet()) {
            // Only the path is compared, so a metals.json file from any namespace is read. When
            // two files define the same metal id, the one processed last wins.
            String name = entry.getKey().getPath();
            // A file whose root is not a JSON object is skipped without a warning.
            if (!entry.getValue().isJsonObject()) continue;
            JsonObject root = entry.getValue().getAsJsonObject();
            // Both {"values": {...}} and a bare object of entries are accepted.
            JsonObject values = root.has("values") && root.get("values").isJsonObject()
                    ? root.getAsJsonObject("values") : root;
            // One bad entry aborts the rest of its file, but entries already added from that file
            // stay in the maps.
            try {
                if (name.equals(METALS)) {
                    for (var value : values.entrySet()) {
                        // Nom nu = un métal BR ; sinon id complet (un métal de tiers).
                        Identifier metalId = value.getKey().contains(":")
                                ? Identifier.parse(value.getKey()) : BR.id(value.getKey());
                        metals.put(metalId, Metal.fromJson(metalId, value.getValue().getAsJsonObject()));
                    }
                } else if (name.equals(CONTENT)) {
                    for (var value : values.entrySet()) {
                        // Keys are passed to the registry as raw strings.
                        contents.put(value.getKey(), MetalContent.fromJson(value.getValue().getAsJsonObject()));
                    }
                }
            } catch (RuntimeException e) {
                GarteRix.LOGGER.warn("Data map tech {} illisible : {}", entry.getKey(), e.getMessage());
            }
        }
        // Runs even when no file matched, which resets the registry to its defaults.
        MetalRegistry.load(metals, contents);
        GarteRix.LOGGER.info("Métaux chargés : {} métaux, {} contenus d'items",
                MetalRegistry.all().size(), MetalRegistry.contentCount());
    }
}
