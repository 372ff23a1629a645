// Stand-in for Fabric's net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry, written from the mod's callers.
package net.fabricmc.fabric.api.client.particle.v1;

public class ParticleProviderRegistry {
}
