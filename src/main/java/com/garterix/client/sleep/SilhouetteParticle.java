package com.garterix.client.sleep;

import com.garterix.client.particle.BRParticle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * A dark figure standing still at the edge of sight, seen by an exhausted player: it fades in,
 * stays a moment and fades out. Spawned by {@link Hallucinations} one block above the ground, so
 * a quad of half-size about 1 stands on it.
 */
public class SilhouetteParticle extends BRParticle {
    /**
     * Lifetime is in ticks, 20 a second. With no gravity, wind, jitter or physics, and friction 1,
     * the zero speed never changes, so it stays where spawned.
     */
    public static final Kind KIND = new Kind(
            40, 80,                       // lifetime (2-4 s)
            0.9F, 1.05F,                  // size: a figure about two blocks tall
            0.0F, 1.0F,                   // gravity, friction
            false, true, true,            // physics, translucent, lookAtY (stays upright)
            0.85F, 0.25F, 0.35F,          // alpha, fadeIn, fadeOut
            0.0F,                         // growth
            0.0F, 0.0F,                   // wind, jitter
            false, 0.0F);                 // emissive, shade

    protected SilhouetteParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites, RandomSource random) {
        // It never moves, whatever speed was passed.
        super(level, x, y, z, 0.0, 0.0, 0.0, sprites, KIND, random);
    }

    /**
     * The type and the three speed arguments are ignored; each call builds a fresh, still figure.
     */
    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public @Nullable Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xa, double ya, double za, RandomSource random) {
            return new SilhouetteParticle(level, x, y, z, sprites, random);
        }
    }
}
