// Stand-in for NeoForge's net.neoforged.neoforge.event.server.ServerStoppingEvent, written from the mod's callers.
package net.neoforged.neoforge.event.server;

public class ServerStoppingEvent {
}
