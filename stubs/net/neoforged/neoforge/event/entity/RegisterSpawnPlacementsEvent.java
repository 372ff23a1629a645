// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent, written from the mod's callers.
package net.neoforged.neoforge.event.entity;

public class RegisterSpawnPlacementsEvent {
}
