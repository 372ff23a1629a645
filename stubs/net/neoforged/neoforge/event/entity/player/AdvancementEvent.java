// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.player.AdvancementEvent, written from the mod's callers.
package net.neoforged.neoforge.event.entity.player;

public class AdvancementEvent {
}
