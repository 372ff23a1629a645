// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent, written from the mod's callers.
package net.neoforged.neoforge.event.entity.player;

public class CanPlayerSleepEvent {
}
