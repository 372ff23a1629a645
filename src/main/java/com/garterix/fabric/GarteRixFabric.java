/*
 * Fabric entry point that runs the common setup and then the platform wiring in a fixed order:
 * common init, registry freezing and flushing, then attachments, networking, entities, biome
 * modifiers, events and config loading.
 */
package com.garterix.fabric;

import com.garterix.GarteRix;
import com.garterix.compat.RecipeSync;
import com.garterix.fabric.platform.AttachmentHelperImpl;
import com.garterix.fabric.platform.ConfigHelperImpl;
import com.garterix.fabric.platform.RegistryHelperImpl;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.recipe.v1.sync.RecipeSynchronization;

/**
 * Fabric entry point.
 */
public final class GarteRixFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        GarteRix.init();
        GarteRix.freezeRegistries();
        RegistryHelperImpl.flush();

        AttachmentHelperImpl.registerAll();
        FabricNetwork.register();
        FabricEntities.register();
        FabricBiomeModifiers.register();
        FabricEvents.register();
        ConfigHelperImpl.loadAll();

        // Each recipe serializer listed by RecipeSync is passed to Fabric's recipe
        // synchronization.
        RecipeSync.serializers().forEach(RecipeSynchronization::synchronizeRecipeSerializer);

        GarteRix.LOGGER.info("{} {} chargé sur Fabric", "Brutally Realistic", "2.0.0");
    }
}
