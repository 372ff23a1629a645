/*
 * Reload listener that decodes every JSON file under mass_maps into a MassMap and sorts them by
 * file name into an item table and a block table. Files named mass feed the item table and files
 * named mass_block feed the block table, at any folder depth. Both merged tables go to
 * MassRegistry.load, which replaces the previous tables as a whole.
 */
package com.garterix.physics.weight;

import com.garterix.GarteRix;
import com.garterix.core.BR;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Charge les tables de masses JSON du dossier mass_maps : les fichiers "mass" (items/tags d'items)
 * et "mass_block" (blocs/tags de blocs), puis les transmet à MassRegistry.
 */
public final class MassLoader extends SimpleJsonResourceReloadListener<MassLoader.MassMap> {
    public static final Identifier ID = BR.id("mass_data_maps");
    public static final Identifier MASS = BR.id("mass");
    public static final Identifier MASS_BLOCK = BR.id("mass_block");

    /**
     * JSON shape: an object whose "values" field maps "ns:path" ids or "#ns:path" tags to
     * kilograms.
     */
    public record MassMap(Map<String, Float> values) {
        public static final Codec<MassMap> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.unboundedMap(Codec.STRING, Codec.FLOAT).fieldOf("values").forGetter(MassMap::values)
        ).apply(i, MassMap::new));
    }

    public MassLoader() {
        // Each data/<ns>/mass_maps/<path>.json arrives in apply keyed by the identifier
        // <ns>:<path>.
        super(MassMap.CODEC, FileToIdConverter.json("mass_maps"));
    }

    @Override
    protected void apply(Map<Identifier, MassMap> data, ResourceManager resources, ProfilerFiller profiler) {
        Map<String, Float> items = new HashMap<>();
        Map<String, Float> blocks = new HashMap<>();
        // When two files define the same key, putAll keeps whichever is applied last, and that
        // order follows the iteration of the data map.
        for (Map.Entry<Identifier, MassMap> entry : data.entrySet()) {
            String path = entry.getKey().getPath();
            // Matches "mass" at the top of the folder or in any subfolder, e.g. tools/mass; files
            // with any other name are skipped.
            if (path.equals("mass") || path.endsWith("/mass")) {
                items.putAll(entry.getValue().values());
            }
            else if (path.equals("mass_block") || path.endsWith("/mass_block")) {
                blocks.putAll(entry.getValue().values());
            }
        }
        // Called even when no file matched, which empties both registries.
        MassRegistry.load(items, blocks);
        // Counts are distinct keys after merging, not numbers of files.
        GarteRix.LOGGER.info("Masses chargées : {} items/tags, {} blocs/tags", items.size(), blocks.size());
    }
}
