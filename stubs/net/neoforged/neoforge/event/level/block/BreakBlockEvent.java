// Stand-in for NeoForge's net.neoforged.neoforge.event.level.block.BreakBlockEvent, written from the mod's callers.
package net.neoforged.neoforge.event.level.block;

public class BreakBlockEvent {
}
