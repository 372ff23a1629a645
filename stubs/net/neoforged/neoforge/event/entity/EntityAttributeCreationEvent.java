// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent, written from the mod's callers.
package net.neoforged.neoforge.event.entity;

public class EntityAttributeCreationEvent {
}
