// Stand-in for Fabric's net.fabricmc.fabric.api.biome.v1.BiomeModificationContext, written from the mod's callers.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.resources.ResourceKey;

/** What a biome modifier may change on one biome. */
public interface BiomeModificationContext {
    GenerationSettingsContext getGenerationSettings();

    SpawnSettingsContext getMobSpawnSettings();

    interface GenerationSettingsContext {
        /**
         * Takes a key from any registry in this stub, unlike Fabric, whose addFeature accepts only
         * a placed-feature key.
         */
        void addFeature(GenerationStep.Decoration step, ResourceKey<?> placedFeature);

        boolean removeFeature(GenerationStep.Decoration step, ResourceKey<?> placedFeature);
    }

    interface SpawnSettingsContext {
        void addSpawn(MobCategory category, EntityType<?> type, int weight, int minGroupSize, int maxGroupSize);

        boolean removeSpawnsOfEntityType(EntityType<?> entityType);
    }
}
