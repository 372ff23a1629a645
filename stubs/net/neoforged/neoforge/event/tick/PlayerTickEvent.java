// Stand-in for NeoForge's net.neoforged.neoforge.event.tick.PlayerTickEvent, written from the mod's callers.
package net.neoforged.neoforge.event.tick;

public class PlayerTickEvent {
}
