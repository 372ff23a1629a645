// Stand-in for NeoForge's net.neoforged.neoforge.event.AddServerReloadListenersEvent, written from the mod's callers.
package net.neoforged.neoforge.event;

public class AddServerReloadListenersEvent {
}
