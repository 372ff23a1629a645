// Stand-in for Minecraft's net.minecraft.client.particle.ParticleProvider, written from the mod's callers.
package net.minecraft.client.particle;

public interface ParticleProvider<T0> {
}
