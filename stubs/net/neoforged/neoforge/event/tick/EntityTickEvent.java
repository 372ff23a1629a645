// Stand-in for NeoForge's net.neoforged.neoforge.event.tick.EntityTickEvent, written from the mod's callers.
package net.neoforged.neoforge.event.tick;

public class EntityTickEvent {
}
