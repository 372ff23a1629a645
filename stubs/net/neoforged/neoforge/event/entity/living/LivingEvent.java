// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.living.LivingEvent, written from the mod's callers.
package net.neoforged.neoforge.event.entity.living;

public class LivingEvent {
}
