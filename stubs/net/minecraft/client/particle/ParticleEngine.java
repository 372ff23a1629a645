// Stand-in for Minecraft's net.minecraft.client.particle.ParticleEngine, written from the mod's callers.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;

/** Holds live particles and ticks them, dropping the removed ones. */
public class ParticleEngine {
    /** Builds a particle type's provider from its sprites. */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** A sprite set filled once the atlas is known; picks by age or at random. */
    public static final class MutableSpriteSet implements SpriteSet {
        private List<TextureAtlasSprite> sprites = List.of();

        public void rebind(List<TextureAtlasSprite> sprites) { this.sprites = List.copyOf(sprites); }

        @Override
        public TextureAtlasSprite get(int index, int count) {
            if (sprites.isEmpty()) return null;
            return sprites.get(index * (sprites.size() - 1) / Math.max(1, count));
        }

        @Override
        public TextureAtlasSprite get(RandomSource random) {
            return sprites.isEmpty() ? null : sprites.get(random.nextInt(sprites.size()));
        }

        @Override
        public TextureAtlasSprite first() { return sprites.isEmpty() ? null : sprites.get(0); }
    }

    private final List<Particle> particles = new ArrayList<>();

    /**
     * Added at once with no cap; Minecraft queues new particles until the next tick and limits
     * their count.
     */
    public void add(Particle particle) { particles.add(particle); }

    public void tick() {
        for (Particle p : List.copyOf(particles)) p.tick();
        particles.removeIf(p -> !p.isAlive());
    }

    public List<Particle> particles() { return particles; }
    public void clearParticles() { particles.clear(); }
}
