// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent, written from the mod's callers.
package net.neoforged.neoforge.client.event;

public class RegisterParticleProvidersEvent {
}
