// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType, written from the mod's callers.
package net.minecraft.core.particles;

public class ParticleType<T0> {
}
