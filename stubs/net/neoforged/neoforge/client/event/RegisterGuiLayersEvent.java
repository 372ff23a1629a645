// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterGuiLayersEvent, written from the mod's callers.
package net.neoforged.neoforge.client.event;

public class RegisterGuiLayersEvent {
}
