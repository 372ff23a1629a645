// Stand-in for NeoForge's net.neoforged.neoforge.server.ServerLifecycleHooks, written from the mod's callers.
package net.neoforged.neoforge.server;

public class ServerLifecycleHooks {
}
