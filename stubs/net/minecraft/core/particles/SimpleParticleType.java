// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType, written from the mod's callers.
package net.minecraft.core.particles;

/** A particle type without options: the type is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    protected SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override public SimpleParticleType getType() { return this; }
}
