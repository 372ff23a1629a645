/*
 * Feeds the shared fauna description to the two NeoForge registration events: each attribute entry
 * becomes a built attribute map and each placement entry becomes a spawn placement. Both methods
 * run when the mod bus fires the matching event.
 */
package com.garterix.neoforge;

import com.garterix.fauna.FaunaEntities;

import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/** Câblage des entités sur NeoForge à partir de la description commune. */
public final class NeoForgeEntities {

    private NeoForgeEntities() {}

    public static void onAttributes(final EntityAttributeCreationEvent event) {
        for (final FaunaEntities.AttributeRegistration registration : FaunaEntities.ATTRIBUTES) {
            // The type is only resolved through get() when the event fires, and the raw EntityType
            // cast lets the wildcard-typed entry satisfy put's generic signature; build() turns
            // the shared builder into the finished attribute map.
            event.put((EntityType) registration.type().get(),
                    registration.attributes().get().build());
        }
    }

    public static void onSpawnPlacements(final RegisterSpawnPlacementsEvent event) {
        for (final FaunaEntities.PlacementRegistration registration : FaunaEntities.PLACEMENTS) {
            // REPLACE makes this placement override any placement already registered for the type,
            // instead of combining its predicate with one.
            event.register(
                    (EntityType) registration.type().get(),
                    registration.placement(),
                    registration.heightmap(),
                    registration.predicate(),
                    RegisterSpawnPlacementsEvent.Operation.REPLACE);
        }
    }
}
