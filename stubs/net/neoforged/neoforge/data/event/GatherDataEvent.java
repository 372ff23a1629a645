// Stand-in for NeoForge's net.neoforged.neoforge.data.event.GatherDataEvent, written from the mod's callers.
package net.neoforged.neoforge.data.event;

public class GatherDataEvent {
}
