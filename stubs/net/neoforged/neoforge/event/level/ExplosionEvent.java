// Stand-in for NeoForge's net.neoforged.neoforge.event.level.ExplosionEvent, written from the mod's callers.
package net.neoforged.neoforge.event.level;

public class ExplosionEvent {
}
