// Stand-in for NeoForge's net.neoforged.neoforge.event.entity.player.ItemTooltipEvent, written from the mod's callers.
package net.neoforged.neoforge.event.entity.player;

public class ItemTooltipEvent {
}
