// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LocationCheck, written from the mod's callers.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.Optional;

import net.minecraft.advancements.predicates.LocationPredicate;
import net.minecraft.world.level.storage.loot.LootContext;

/** A location test; this stand-in keeps the predicate for data output and passes at run time. */
public record LocationCheck(Optional<LocationPredicate> predicate) implements LootItemCondition {
    public static LootItemCondition.Builder checkLocation(LocationPredicate.Builder predicate) {
        LocationPredicate built = predicate.build();
        return () -> new LocationCheck(Optional.of(built));
    }

    /**
     * Always passes here; Minecraft tests the location.
     */
    @Override
    public boolean test(LootContext context) {
        return true;
    }
}
