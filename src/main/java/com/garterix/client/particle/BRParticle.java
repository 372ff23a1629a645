/*
 * A configurable billboard particle that falls, drifts, fades and grows as its Kind says. The
 * constructor rolls lifetime, size and a grey shade within the Kind's ranges. For kinds that take
 * wind, it reads the current weather once to fix a constant per-tick push. Each tick then adds
 * that push and random jitter to the velocity and recomputes alpha and size from age over
 * lifetime. The Provider record pairs a sprite set with one Kind, so many particle types can share
 * this class.
 */
package com.garterix.client.particle;

import com.garterix.weather.WeatherSync;
import com.garterix.weather.wind.WindSimulator;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * The one particle behind every client effect: a sprite that falls, drifts,
 * fades and grows according to a {@link Kind}.
 */
public class BRParticle extends SingleQuadParticle {
    /**
     * Packed light value with block and sky light both at maximum, used to ignore the world's
     * lighting.
     */
    private static final int FULL_BRIGHT = 0x00F000F0;

    /** Everything that varies between effects lives here; the type is one class. */
    public record Kind(
            int lifeMin, int lifeMax,          // ticks
            float sizeMin, float sizeMax,
            float gravity, float friction,
            boolean physics, boolean translucent, boolean lookAtY,
            float alphaMax, float fadeIn, float fadeOut,
            float growth,                      // size multiplier gained over the lifetime
            float wind,                        // 0 = ignore the weather, 1 = fully blown
            float jitter,                      // brownian random walk
            boolean emissive,                  // full-bright
            float shade                        // per-particle brightness tint, 0..1
    ) {
    }

    private final Kind kind;
    private final float startSize;
    private final float windX, windZ;

    protected BRParticle(ClientLevel level, double x, double y, double z, double xa, double ya, double za, SpriteSet sprites, Kind kind, RandomSource random) {
        super(level, x, y, z, sprites.get(random));
        this.kind = kind;
        this.xd = xa;
        this.yd = ya;
        this.zd = za;

        // Inclusive roll between lifeMin and lifeMax: 35..70 gives 35 + nextInt(36). The max with
        // 1 keeps the bound positive if lifeMax is below lifeMin; lifeMin is then used as is.
        this.lifetime = kind.lifeMin + random.nextInt(Math.max(1, kind.lifeMax - kind.lifeMin + 1));
        this.startSize = kind.sizeMin + random.nextFloat() * (kind.sizeMax - kind.sizeMin);
        this.quadSize = startSize;
        this.gravity = kind.gravity;
        this.friction = kind.friction;
        this.hasPhysics = kind.physics;
        // Kinds with a fade-in start invisible, and tick raises alpha from there.
        this.alpha = kind.fadeIn > 0 ? 0.0F : kind.alphaMax;
        // Kind.shade is how much darker a particle may roll: 0.2 gives an equal grey tint between
        // 0.8 and 1.0 on all three channels.
        float shade = 1.0F - random.nextFloat() * kind.shade;
        this.rCol = shade;
        this.gCol = shade;
        this.bCol = shade;

        // Blown particles take their drift from the current weather.
        if (kind.wind > 0.0F) {
            // The weather is read once at spawn, so a particle keeps its push even if the wind
            // changes during its life.
            WeatherSync.Snapshot weather = WeatherSync.snapshot(level);
            float[] blow = WindSimulator.vector(weather.direction());
            // Example: a speed of 10 with wind 1.0 gives 10 * 0.0004 = 0.004 added to the velocity
            // every tick. Kinds with wind above 1 push harder than that.
            float push = weather.speed() * 0.00040F * kind.wind;
            this.windX = blow[0] * push;
            this.windZ = blow[1] * push;
        } else {
            this.windX = 0.0F;
            this.windZ = 0.0F;
        }
    }

    @Override
    public void tick() {
        super.tick();
        // super.tick may remove the particle once its age passes the lifetime; in that case there
        // is nothing left to update.
        if (this.removed) {
            return;
        }
        // The push accumulates into the velocity each tick and acts on the next move, and the
        // friction in super.tick damps it.
        if (windX != 0.0F || windZ != 0.0F) {
            this.xd += windX;
            this.zd += windZ;
        }
        if (kind.jitter > 0.0F) {
            this.xd += (this.random.nextDouble() - 0.5) * kind.jitter;
            // Vertical jitter is half as strong as horizontal: jitter 0.03 adds up to ±0.015
            // sideways but only ±0.0075 up or down per tick.
            this.yd += (this.random.nextDouble() - 0.5) * kind.jitter * 0.5;
            this.zd += (this.random.nextDouble() - 0.5) * kind.jitter;
        }
        // Example: age 10 of a 40 tick lifetime gives progress 0.25.
        float progress = (float) this.age / (float) this.lifetime;
        float fade = kind.alphaMax;
        // Fade-in takes precedence when the two windows overlap. With fadeIn 0.2 at progress 0.1,
        // alpha is half of alphaMax. With fadeOut 0.4 at progress 0.8, it is (1 - 0.8) / 0.4 = 0.5
        // of alphaMax.
        if (kind.fadeIn > 0.0F && progress < kind.fadeIn) {
            fade *= progress / kind.fadeIn;
        } else if (kind.fadeOut > 0.0F && progress > 1.0F - kind.fadeOut) {
            fade *= (1.0F - progress) / kind.fadeOut;
        }
        this.alpha = Mth.clamp(fade, 0.0F, 1.0F);
        // Size grows linearly to (1 + growth) times the start size: growth 1.5 ends at 2.5 times,
        // and growth -0.5 ends at half.
        this.quadSize = startSize * (1.0F + kind.growth * progress);
    }

    @Override
    protected Layer getLayer() {
        return kind.translucent ? Layer.TRANSLUCENT : Layer.OPAQUE;
    }

    @Override
    public FacingCameraMode getFacingCameraMode() {
        return kind.lookAtY ? FacingCameraMode.LOOKAT_Y : FacingCameraMode.LOOKAT_XYZ;
    }

    @Override
    protected int getLightCoords(float bypass) {
        return kind.emissive ? FULL_BRIGHT : super.getLightCoords(bypass);
    }

    /** One provider serves every kind; each registered type holds its own Kind. */
    public record Provider(SpriteSet sprites, Kind kind) implements ParticleProvider<SimpleParticleType> {
        @Override
        public @Nullable Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xa, double ya, double za, RandomSource random) {
            // The particle type argument is not used; behaviour comes entirely from the Kind this
            // provider was built with.
            return new BRParticle(level, x, y, z, xa, ya, za, sprites, kind, random);
        }
    }
}
