/*
 * Registers default attributes and spawn placement rules with Fabric and the game for every entry
 * in FaunaEntities' two lists. The entry point calls it after registrations are flushed, and each
 * type supplier is resolved here.
 */
package com.garterix.fabric;

import com.garterix.fauna.FaunaEntities;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.world.entity.SpawnPlacements;

/**
 * Enregistrement des attributs et des placements d'apparition des entités sur
 * Fabric.
 */
public final class FabricEntities {
    private FabricEntities() {
    }

    public static void register() {
        for (FaunaEntities.AttributeRegistration attributes : FaunaEntities.ATTRIBUTES) {
            FabricDefaultAttributeRegistry.register(attributes.type().get(),
                    attributes.attributes().get());
        }
        for (FaunaEntities.PlacementRegistration placement : FaunaEntities.PLACEMENTS) {
            SpawnPlacements.register(placement.type().get(), placement.placement(),
                    placement.heightmap(), placement.predicate());
        }
    }
}
