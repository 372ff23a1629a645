/*
 * Loads the fertilizer table from JSON files under "fertilizers" on each resource reload and
 * answers lookups by item. apply merges all files into one map keyed by item id string, then load
 * swaps an immutable copy into the static byId. get looks up an item's registry key and returns
 * null for unlisted items or an empty stack. The volatile field lets threads reading the table see
 * the newly swapped map.
 */
package com.garterix.farming.soil;

import com.garterix.GarteRix;
import com.garterix.core.BR;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Table des engrais et amendements : item → apport en N/P/K.
 * Rechargée depuis {@code data/<ns>/fertilizers/*.json}.
 */
public final class Fertilizers extends SimpleJsonResourceReloadListener<Fertilizers.FertilizerFile> {

    public static final Identifier ID = BR.id("fertilizers");

    /** Fichier JSON d'engrais : item → [N, P, K]. */
    public record FertilizerFile(Map<String, List<Integer>> values) {

        /**
         * listOf(3, 3) accepts exactly three integers, so apply's reads of indices 0 to 2 stay in
         * range; a list of any other length fails to decode.
         */
        public static final Codec<FertilizerFile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.unboundedMap(Codec.STRING, Codec.INT.listOf(3, 3)).fieldOf("values").forGetter(FertilizerFile::values)
        ).apply(instance, FertilizerFile::new));
    }

    /** Apport d'un engrais en points de fertilité par nutriment. */
    public record Fertilizer(int n, int p, int k) {
    }

    /**
     * The table is empty until the first load, so every lookup before then returns null.
     */
    private static volatile Map<String, Fertilizer> byId = Map.of();

    public Fertilizers() {
        super(FertilizerFile.CODEC, FileToIdConverter.json("fertilizers"));
    }

    @Override
    protected void apply(Map<Identifier, FertilizerFile> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<String, Fertilizer> merged = new LinkedHashMap<>();
        // If two files list the same item, the file visited later wins; the order of visits is
        // that of the files map.
        for (FertilizerFile file : files.values()) {
            for (Map.Entry<String, List<Integer>> entry : file.values().entrySet()) {
                List<Integer> v = entry.getValue();
                // Keys are not checked against the item registry here; an id that matches no item
                // simply never matches a lookup.
                merged.put(entry.getKey(), new Fertilizer(v.get(0), v.get(1), v.get(2)));
            }
        }
        load(merged);
        GarteRix.LOGGER.info("Engrais chargés : {} items", merged.size());
    }

    public static void load(Map<String, Fertilizer> fertilizers) {
        // Map.copyOf produces an immutable snapshot, so all() can return it directly, and later
        // changes to the argument do not reach byId.
        byId = Map.copyOf(fertilizers);
    }

    @Nullable
    public static Fertilizer get(Item item) {
        // Lookups use the full namespaced id string, so the JSON keys must be written in
        // "namespace:path" form to match.
        return byId.get(BuiltInRegistries.ITEM.getKey(item).toString());
    }

    @Nullable
    public static Fertilizer get(ItemStack stack) {
        // An empty stack returns null at once, without a registry lookup.
        return stack.isEmpty() ? null : get(stack.getItem());
    }

    /** Vue immuable de la table chargée. */
    public static Map<String, Fertilizer> all() {
        return byId;
    }
}
