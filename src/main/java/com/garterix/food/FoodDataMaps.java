/*
 * Reloads food data from JSON files under food_maps on every data reload and exposes it through
 * static accessors. apply parses all files into fresh maps, choosing the target by the end of each
 * file's path, and only afterwards swaps them into the static fields, so readers see either the
 * old data or the complete new data. Spoilage days and nutrition go into TaggedMap, which keys an
 * entry by item id or item tag and resolves a stack by exact id first; carcass profiles are keyed
 * by entity type id.
 */
package com.garterix.food;

import com.garterix.GarteRix;
import com.garterix.core.BR;
import com.garterix.food.butcher.CarcassProfile;
import com.garterix.food.nutrition.NutritionProfile;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Données de nourriture en fichiers JSON livrés par le mod et les datapacks :
 *
 * <ul>
 *   <li>{@code data/<ns>/food_maps/spoilage_days.json} — {@code values}
 *       (id d'item ou {@code "#tag"} → jours de conservation) ;</li>
 *   <li>{@code data/<ns>/food_maps/nutrition.json} — {@code values} →
 *       profil nutritionnel ;</li>
 *   <li>{@code data/<ns>/food_maps/carcass_profiles.json} — entité →
 *       profil de carcasse.</li>
 * </ul>
 */
public final class FoodDataMaps extends SimpleJsonResourceReloadListener<JsonElement> {

    public static final Identifier ID = BR.id("food_data_maps");

    /** Valeurs par spécificité : id exact d'abord, sinon premier tag trouvé. */
    public static final class TaggedMap<V> {
        private final Map<Identifier, V> exact = new HashMap<>();
        /**
         * Insertion order decides which tag wins when a stack carries several: the tag put first
         * is checked first.
         */
        private final Map<TagKey<Item>, V> tags = new LinkedHashMap<>();

        public void put(String key, V value) {
            // '#ns:path' becomes the item tag ns:path and anything else an item id;
            // Identifier.parse throws on malformed text, and a repeated key replaces the earlier
            // value.
            if (key.startsWith("#")) {
                tags.put(TagKey.create(Registries.ITEM, Identifier.parse(key.substring(1))), value);
            } else {
                exact.put(Identifier.parse(key), value);
            }
        }

        @Nullable
        public V get(ItemStack stack) {
            V value = exact.get(BuiltInRegistries.ITEM.getKey(stack.getItem()));
            // Any exact entry beats every tag, so a stack listed both by id and through a tag gets
            // the id's value.
            if (value != null) return value;
            for (Map.Entry<TagKey<Item>, V> entry : tags.entrySet()) {
                if (stack.is(entry.getKey())) return entry.getValue();
            }
            // Null when neither the id nor any tag matches; callers must treat it as no data.
            return null;
        }

        /**
         * Builds a new map with exact ids first, then tags with their # restored, so the tag
         * ns:fish comes back as '#ns:fish'.
         */
        public Map<String, V> raw() {
            Map<String, V> raw = new LinkedHashMap<>();
            exact.forEach((id, v) -> raw.put(id.toString(), v));
            tags.forEach((tag, v) -> raw.put("#" + tag.location(), v));
            return raw;
        }

        public int size() {
            return exact.size() + tags.size();
        }
    }

    private static TaggedMap<Float> spoilageDays = new TaggedMap<>();
    private static TaggedMap<NutritionProfile> nutrition = new TaggedMap<>();
    private static Map<Identifier, CarcassProfile> carcasses = new HashMap<>();

    public FoodDataMaps() {
        super(ExtraCodecs.JSON, FileToIdConverter.json("food_maps"));
    }

    @Override
    protected void apply(Map<Identifier, JsonElement> files, ResourceManager manager,
                         ProfilerFiller profiler) {
        // Fresh maps on each reload, so entries removed from datapacks disappear instead of
        // lingering.
        TaggedMap<Float> days = new TaggedMap<>();
        TaggedMap<NutritionProfile> profiles = new TaggedMap<>();
        Map<Identifier, CarcassProfile> carcassProfiles = new HashMap<>();
        for (Map.Entry<Identifier, JsonElement> entry : files.entrySet()) {
            if (!entry.getValue().isJsonObject()) continue;
            JsonObject root = entry.getValue().getAsJsonObject();
            // Accepts either {"values": {...}} or the entries written straight into the root
            // object.
            JsonObject values = root.has("values") && root.get("values").isJsonObject()
                    ? root.getAsJsonObject("values") : root;
            String path = entry.getKey().getPath();
            try {
                // Suffix tests run in order, so a path like extra_spoilage_days also counts as
                // spoilage data; files matching no suffix are ignored.
                if (path.endsWith("spoilage_days")) {
                    for (Map.Entry<String, JsonElement> value : values.entrySet()) {
                        // getAsFloat throws on a non-numeric value; entries from the same file put
                        // before it stay in the map, since the catch skips only the rest of that
                        // file.
                        days.put(value.getKey(), value.getValue().getAsFloat());
                    }
                } else if (path.endsWith("nutrition")) {
                    for (Map.Entry<String, JsonElement> value : values.entrySet()) {
                        profiles.put(value.getKey(), NutritionProfile.fromJson(value.getValue()));
                    }
                } else if (path.endsWith("carcass_profiles")) {
                    for (Map.Entry<String, JsonElement> value : values.entrySet()) {
                        carcassProfiles.put(Identifier.parse(value.getKey()),
                                CarcassProfile.fromJson(value.getValue().getAsJsonObject()));
                    }
                }
            } catch (RuntimeException e) {
                GarteRix.LOGGER.error("Data map de nourriture invalide : {}",
                        entry.getKey(), e);
            }
        }
        load(days, profiles);
        carcasses = carcassProfiles;
        GarteRix.LOGGER.info(
                "Données de nourriture chargées : {} durées, {} profils nutritionnels, {} carcasses",
                days.size(), profiles.size(), carcassProfiles.size());
    }

    public static synchronized void load(TaggedMap<Float> days, TaggedMap<NutritionProfile> profiles) {
        spoilageDays = days;
        nutrition = profiles;
    }

    public static synchronized TaggedMap<Float> spoilageDays() {
        return spoilageDays;
    }

    public static synchronized TaggedMap<NutritionProfile> nutrition() {
        return nutrition;
    }

    /** Profil d'un type d'entité, ou null (pas de carcasse). */
    @Nullable
    public static CarcassProfile carcass(Identifier entityType) {
        return carcasses.get(entityType);
    }

    public static Map<Identifier, CarcassProfile> carcasses() {
        // Returns the live map of the current load, not a copy.
        return carcasses;
    }
}
