// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent, written from the mod's callers.
package net.neoforged.neoforge.event.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Mod-bus event collecting spawn placement rules; the host applies getRegistrations(). */
public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    public enum Operation { OR, AND, REPLACE }

    public record Registration(EntityType<?> type, SpawnPlacementType placement, Heightmap.Types heightmap,
                               SpawnPlacements.SpawnPredicate<?> predicate, Operation operation) {}

    private final List<Registration> registrations = new ArrayList<>();

    public <T extends net.minecraft.world.entity.Entity> void register(EntityType<T> entityType, SpawnPlacementType placementType,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        registrations.add(new Registration(entityType, placementType, heightmap, predicate, operation));
    }

    public List<Registration> getRegistrations() { return registrations; }
}
