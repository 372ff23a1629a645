/*
 * Reads the mod's NeoForge biome modifier JSON files from inside its own mod container and replays
 * them through the Fabric biome API. register lists the .json files in name order, parses each and
 * hands it to apply, which turns feature additions, spawn additions and spawn removals into
 * BiomeModifications calls and skips any other type with a warning. selector and identifiers turn
 * a "biomes" value or an id list into biome predicates and identifiers. Any read or parse error
 * stops the loop, and the debug count reports only the files applied before that.
 */
package com.garterix.fabric;

import com.garterix.GarteRix;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.biome.v1.ModificationPhase;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;

/**
 * Traduit les modifications de biomes NeoForge en équivalents Fabric, en
 * lisant leur forme JSON.
 */
public final class FabricBiomeModifiers {
    private static final String DIRECTORY = "data/brutally_realistic/neoforge/biome_modifier";

    private FabricBiomeModifiers() {
    }

    public static void register() {
        // An empty result from either lookup becomes null, which logs a warning and skips all
        // biome changes.
        Path directory = FabricLoader.getInstance().getModContainer("brutally_realistic")
                .flatMap(mod -> mod.findPath(DIRECTORY)).orElse(null);
        if (directory == null) {
            GarteRix.LOGGER.warn("Modifications de biomes introuvables ({})", DIRECTORY);
            return;
        }

        int applied = 0;
        // try-with-resources closes the directory stream even when a file fails.
        try (Stream<Path> files = Files.list(directory)) {
            // Sorting by path makes the application order the same on every start.
            for (Path file : files.filter(p -> p.getFileName().toString().endsWith(".json")).sorted().toList()) {
                String name = file.getFileName().toString();
                JsonObject json = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8))
                        .getAsJsonObject();
                // The file name without its extension becomes the modification name, so
                // "example.json" yields "example".
                if (apply(name.substring(0, name.length() - ".json".length()), json)) applied++;
            }
        } catch (IOException | RuntimeException error) {
            GarteRix.LOGGER.error("Lecture des modifications de biomes impossible", error);
        }
        GarteRix.LOGGER.debug("{} modifications de biomes appliquées", applied);
    }

    /**
     * Returns true only for the three handled types; a missing "type" field throws and is caught
     * in register.
     */
    private static boolean apply(String name, JsonObject json) {
        String type = json.get("type").getAsString();
        Predicate<BiomeSelectionContext> biomes = selector(json.get("biomes"));

        switch (type) {
            case "neoforge:add_features" -> {
                // The step name is upper-cased to match the enum constant, so "underground_ores"
                // becomes UNDERGROUND_ORES; an unknown name throws.
                GenerationStep.Decoration step = GenerationStep.Decoration.valueOf(
                        json.get("step").getAsString().toUpperCase(Locale.ROOT));
                for (Identifier feature : identifiers(json.get("features"))) {
                    BiomeModifications.addFeature(biomes, step,
                            ResourceKey.create(Registries.PLACED_FEATURE, feature));
                }
                return true;
            }

            case "neoforge:add_spawns" -> {
                for (JsonElement item : json.getAsJsonArray("spawners")) {
                    JsonObject spawn = item.getAsJsonObject();
                    EntityType<?> entity = BuiltInRegistries.ENTITY_TYPE
                            .getValue(Identifier.parse(spawn.get("type").getAsString()));
                    int min, max;
                    // Three count forms are accepted: an object with min_inclusive and
                    // max_inclusive, a single number used for both (3 gives min 3 and max 3), or
                    // separate minCount and maxCount fields.
                    if (spawn.has("count")) {
                        JsonElement count = spawn.get("count");
                        if (count.isJsonObject()) {
                            min = count.getAsJsonObject().get("min_inclusive").getAsInt();
                            max = count.getAsJsonObject().get("max_inclusive").getAsInt();
                        } else {
                            min = max = count.getAsInt();
                        }
                    } else {
                        min = spawn.get("minCount").getAsInt();
                        max = spawn.get("maxCount").getAsInt();
                    }
                    // The spawn category is taken from the entity type itself, not from the JSON.
                    BiomeModifications.addSpawn(biomes, entity.getCategory(), entity,
                            spawn.get("weight").getAsInt(), min, max);
                }
                return true;
            }

            case "neoforge:remove_spawns" -> {
                // Entity types are resolved once here, and the callback removes each of them from
                // every selected biome during the removal phase.
                List<EntityType<?>> removed = new ArrayList<>();
                for (Identifier entityId : identifiers(json.get("entity_types"))) {
                    removed.add(BuiltInRegistries.ENTITY_TYPE.getValue(entityId));
                }
                // The modification is named in the mod's namespace after the file, so each removal
                // file needs its own name.
                BiomeModifications.create(Identifier.fromNamespaceAndPath("brutally_realistic", name))
                        .add(ModificationPhase.REMOVALS, biomes, context -> {
                            for (EntityType<?> entity : removed) {
                                context.getMobSpawnSettings().removeSpawnsOfEntityType(entity);
                            }
                        });
                return true;
            }

            default -> {
                GarteRix.LOGGER.warn(
                        "Modification de biome non prise en charge sur Fabric : {} ({})", name, type);
                return false;
            }
        }
    }

    /**
     * @param value un tag sous la forme « #namespace:chemin », ou un
     *              identifiant ou une liste de biomes.
     */
    private static Predicate<BiomeSelectionContext> selector(JsonElement value) {
        // A string starting with "#" is a biome tag: "#minecraft:is_forest" selects the tag
        // minecraft:is_forest; anything else is read as one biome id or an array of them.
        if (value.isJsonPrimitive() && value.getAsString().startsWith("#")) {
            return BiomeSelectors.tag(TagKey.create(Registries.BIOME,
                    Identifier.parse(value.getAsString().substring(1))));
        }
        List<ResourceKey<Biome>> biomes = new ArrayList<>();
        for (Identifier biome : identifiers(value)) {
            biomes.add(ResourceKey.create(Registries.BIOME, biome));
        }
        return BiomeSelectors.includeByKey(biomes);
    }

    /**
     * Accepts a single string or an array of strings; any element that is not a string throws.
     */
    private static List<Identifier> identifiers(JsonElement value) {
        List<Identifier> result = new ArrayList<>();
        if (value instanceof JsonArray array) {
            for (JsonElement element : array) result.add(Identifier.parse(element.getAsString()));
        } else {
            result.add(Identifier.parse(value.getAsString()));
        }
        return result;
    }
}
