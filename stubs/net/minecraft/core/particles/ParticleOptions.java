// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions, written from the mod's callers.
package net.minecraft.core.particles;

/** What a particle is spawned with: its type and any options. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
