// Stand-in for Minecraft's net.minecraft.core.particles.DustParticleOptions, written from the mod's callers.
package net.minecraft.core.particles;

public class DustParticleOptions implements ParticleOptions {
    private final int color;
    private final float scale;

    public DustParticleOptions(int color, float scale) {
        this.color = color;
        // Scale is stored unclamped; the game clamps it to between 0.01 and 4.
        this.scale = scale;
    }

    @Override public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
    public int getColor() { return color; }
    public float getScale() { return scale; }
}
