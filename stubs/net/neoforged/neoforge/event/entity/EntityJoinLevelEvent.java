// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.EntityJoinLevelEvent, written from the mod's callers.
package net.neoforged.neoforge.event.entity;

public class EntityJoinLevelEvent {
}
