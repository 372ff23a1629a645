// Stand-in for NeoForge's net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent, written from the mod's callers.
package net.neoforged.neoforge.network.event;

public class RegisterPayloadHandlersEvent {
}
