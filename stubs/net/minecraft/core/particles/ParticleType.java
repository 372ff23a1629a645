// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType, written from the mod's callers.
package net.minecraft.core.particles;

/** A kind of particle; T is the options it is spawned with. */
public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }

    public boolean getOverrideLimiter() { return overrideLimiter; }
}
