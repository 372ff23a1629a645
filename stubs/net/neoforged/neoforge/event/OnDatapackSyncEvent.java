// Stand-in for NeoForge's net.neoforged.neoforge.event.OnDatapackSyncEvent, written from the mod's callers.
package net.neoforged.neoforge.event;

public class OnDatapackSyncEvent {
}
