// Stand-in for NeoForge's net.neoforged.neoforge.client.event.ClientTickEvent, written from the mod's callers.
package net.neoforged.neoforge.client.event;

public class ClientTickEvent {
}
