// Stand-in for Minecraft's net.minecraft.advancements.predicates.LocationPredicate, written from the mod's callers.
package net.minecraft.advancements.predicates;

public class LocationPredicate {
}
