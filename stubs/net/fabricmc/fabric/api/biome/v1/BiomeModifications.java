// Stand-in for Fabric's net.fabricmc.fabric.api.biome.v1.BiomeModifications, written from the mod's callers.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.levelgen.GenerationStep;

/** Collects biome changes; the host applies all() to its biomes (phase by phase) when it builds a level. */
public final class BiomeModifications {
    private static final List<BiomeModification> ALL = new ArrayList<>();
    private static int anonymous;

    private BiomeModifications() {}

    public static synchronized BiomeModification create(Identifier id) {
        BiomeModification m = new BiomeModification(id);
        ALL.add(m);
        return m;
    }

    public static void addFeature(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step, ResourceKey<?> placedFeature) {
        create(next()).add(ModificationPhase.ADDITIONS, selector, c -> c.getGenerationSettings().addFeature(step, placedFeature));
    }

    public static void addSpawn(Predicate<BiomeSelectionContext> selector, MobCategory category, EntityType<?> type,
                                int weight, int minGroupSize, int maxGroupSize) {
        create(next()).add(ModificationPhase.ADDITIONS, selector,
                c -> c.getMobSpawnSettings().addSpawn(category, type, weight, minGroupSize, maxGroupSize));
    }

    /**
     * Names each helper-made modification from a counter, as fabric:generated_0,
     * fabric:generated_1 and so on, while Fabric's helpers name it after the feature or entity
     * type being added.
     */
    private static synchronized Identifier next() {
        return Identifier.fromNamespaceAndPath("fabric", "generated_" + (anonymous++));
    }

    public static synchronized List<BiomeModification> all() { return Collections.unmodifiableList(new ArrayList<>(ALL)); }
}
