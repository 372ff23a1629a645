/*
 * Holds the behaviour table for the mod's particle types as BRParticle.Kind constants. init
 * registers each type with the platform's client service. Every type except one gets a
 * BRParticle.Provider built from the sprite set the platform supplies and a fixed Kind. The
 * current streak gets its own provider class instead. Two types share the LEAF Kind.
 */
package com.garterix.client.particle;

import com.garterix.core.particle.BRParticles;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Registers the client providers for the mod's particle types, each backed
 * by its own {@link BRParticle.Kind}.
 */
public final class ParticleClient {
    /**
     * Only static members; never instantiated.
     */
    private ParticleClient() {
    }

    // ---- visible breath -----------------------------------------------------
    public static final BRParticle.Kind BREATH = new BRParticle.Kind(
            14, 22,
            0.10F, 0.16F,
            -0.02F, 0.92F,
            false, true, false,
            0.35F, 0.20F, 0.50F,
            1.5F,
            0.3F, 0.0F,
            false, 0.0F);

    // ---- sweat beading and dripping -----------------------------------------
    public static final BRParticle.Kind SWEAT = new BRParticle.Kind(
            10, 16,
            0.05F, 0.07F,
            0.8F, 0.98F,
            true, true, false,
            0.8F, 0.0F, 0.3F,
            0.0F,
            0.0F, 0.0F,
            false, 0.0F);

    // ---- buzzing flies ------------------------------------------------------
    public static final BRParticle.Kind FLIES = new BRParticle.Kind(
            60, 120,
            0.035F, 0.05F,
            0.0F, 0.9F,
            false, false, false,
            1.0F, 0.1F, 0.1F,
            0.0F,
            0.0F, 0.03F,
            false, 0.0F);

    // ---- bright sparks ------------------------------------------------------
    public static final BRParticle.Kind SPARK = new BRParticle.Kind(
            8, 16,
            0.04F, 0.07F,
            1.0F, 0.96F,
            true, true, false,
            1.0F, 0.0F, 0.4F,
            -0.5F,
            0.0F, 0.0F,
            true, 0.0F);

    // ---- glowing embers -----------------------------------------------------
    public static final BRParticle.Kind EMBER = new BRParticle.Kind(
            20, 45,
            0.05F, 0.08F,
            -0.15F, 0.94F,
            false, true, false,
            0.9F, 0.1F, 0.5F,
            -0.6F,
            0.8F, 0.01F,
            true, 0.0F);

    // ---- tall smoke column --------------------------------------------------
    public static final BRParticle.Kind TALL_SMOKE = new BRParticle.Kind(
            100, 200,
            0.45F, 0.75F,
            -0.05F, 0.96F,
            false, true, false,
            0.55F, 0.15F, 0.5F,
            2.5F,
            0.3F, 0.004F,
            false, 0.25F);

    // ---- dark smoke plume ---------------------------------------------------
    public static final BRParticle.Kind BLACK_SMOKE = new BRParticle.Kind(
            60, 120,
            0.35F, 0.60F,
            -0.04F, 0.96F,
            false, true, false,
            0.70F, 0.10F, 0.50F,
            2.0F,
            0.3F, 0.004F,
            false, 0.2F);

    // ---- dust carried by a gust ---------------------------------------------
    public static final BRParticle.Kind DUST_GUST = new BRParticle.Kind(
            20, 40,
            0.15F, 0.30F,
            0.0F, 0.97F,
            false, true, false,     // no gravity, no collisions
            0.45F, 0.2F, 0.4F,
            1.0F,
            1.0F, 0.01F,            // fully blown, churning
            false, 0.1F);

    // ---- leaves tumbling in the wind ----------------------------------------
    public static final BRParticle.Kind LEAF = new BRParticle.Kind(
            60, 120,
            0.10F, 0.14F,
            0.06F, 0.98F,
            true, false, false,     // opaque leaf sprite
            1.0F, 0.0F, 0.2F,
            0.0F,
            0.9F, 0.02F,            // strongly blown, jittering
            false, 0.15F);

    // ---- snow flung horizontally through a white-out ------------------------
    public static final BRParticle.Kind SNOW_STREAK = new BRParticle.Kind(
            30, 60,
            0.06F, 0.10F,
            0.15F, 0.99F,
            true, true, false,      // light gravity
            0.85F, 0.0F, 0.3F,
            0.0F,
            1.3F, 0.005F,           // hard blow
            false, 0.0F);

    // ---- sand lifted off dry ground in a storm ------------------------------
    public static final BRParticle.Kind SAND_STREAK = new BRParticle.Kind(
            20, 40,
            0.08F, 0.12F,
            0.25F, 0.99F,
            true, false, false,
            1.0F, 0.0F, 0.3F,
            0.0F,
            1.6F, 0.01F,            // storm strength
            false, 0.2F);

    // ---- a falling ice pellet -----------------------------------------------
    public static final BRParticle.Kind HAIL = new BRParticle.Kind(
            20, 40,
            0.06F, 0.10F,
            1.4F, 0.99F,
            true, false, false,     // solid pellet, not translucent
            1.0F, 0.0F, 0.15F,
            0.0F,
            0.2F, 0.0F,
            false, 0.1F);

    // ---- a dripping drop of blood -------------------------------------------
    public static final BRParticle.Kind BLOOD_DRIP = new BRParticle.Kind(
            25, 45,
            0.05F, 0.08F,
            0.6F, 0.98F,
            true, false, false,     // opaque, collides with blocks
            1.0F, 0.0F, 0.2F,
            0.0F,
            0.0F, 0.0F,
            false, 0.2F);

    // ---- a rolling cloud of dust --------------------------------------------
    public static final BRParticle.Kind DUST_COLLAPSE = new BRParticle.Kind(
            40, 80,
            0.4F, 0.7F,
            0.03F, 0.95F,
            false, true, false,     // light gravity, no collisions
            0.6F, 0.1F, 0.5F,
            1.5F,
            0.2F, 0.01F,
            false, 0.25F);

    // ---- rising steam -------------------------------------------------------
    public static final BRParticle.Kind STEAM = new BRParticle.Kind(
            20, 40,
            0.15F, 0.25F,
            -0.06F, 0.95F,
            false, true, false,     // buoyant, translucent
            0.45F, 0.2F, 0.5F,
            2.0F,
            0.4F, 0.005F,
            false, 0.0F);

    // ---- a thick puff of smoke ----------------------------------------------
    public static final BRParticle.Kind SMOKE_PUFF = new BRParticle.Kind(
            60, 110,
            0.6F, 1.0F,
            -0.08F, 0.97F,
            false, true, false,
            0.7F, 0.1F, 0.4F,
            1.8F,
            0.5F, 0.006F,
            false, 0.15F);

    // ---- a feather tumbling to the ground -----------------------------------
    public static final BRParticle.Kind FEATHER = new BRParticle.Kind(
            40, 80,
            0.07F, 0.10F,
            0.03F, 0.985F,
            true, false, false,
            1.0F, 0.0F, 0.2F,
            0.0F,
            0.6F, 0.03F,
            false, 0.1F);

    // ---- a falling seed -----------------------------------------------------
    public static final BRParticle.Kind SEED = new BRParticle.Kind(
            20, 40,
            0.04F, 0.06F,
            0.7F, 0.98F,
            true, false, false,
            1.0F, 0.0F, 0.2F,
            0.0F,
            0.1F, 0.0F,
            false, 0.2F);

    /**
     * Each register call pairs a type supplier with a Kind. The platform builds the provider
     * later, once it has the type's sprite set.
     */
    public static void init() {
        // Breath lives 14 to 22 ticks and fades in over the first 20% of its life. At progress 0.1
        // its alpha is 0.35 * 0.5 = 0.175. It grows to 2.5 times its start size.
        register(BRParticles.BREATH, BREATH);
        register(BRParticles.SWEAT, SWEAT);
        // Flies are opaque, ignore gravity and wind, and wander only through jitter 0.03 for up to
        // 120 ticks.
        register(BRParticles.FLIES, FLIES);
        // Sparks are full-bright and collide with blocks. Growth -0.5 halves their size by the end
        // of their life.
        register(BRParticles.SPARK, SPARK);
        // Embers take negative gravity and 0.8 of the wind, and shrink to 0.4 of their size
        // (growth -0.6).
        register(BRParticles.EMBER, EMBER);
        // Tall smoke lasts 100 to 200 ticks and grows to 3.5 times its size. Shade 0.25 gives each
        // puff a brightness between 0.75 and 1.0.
        register(BRParticles.TALL_SMOKE, TALL_SMOKE);
        register(BRParticles.BLACK_SMOKE, BLACK_SMOKE);
        // Dust in a gust takes the full wind push and has no gravity or collisions, so the weather
        // alone carries it.
        register(BRParticles.DUST_GUST, DUST_GUST);
        register(BRParticles.LEAF, LEAF);
        // The dry leaf type gets its own sprite set but exactly the LEAF behaviour, since both
        // register the same Kind instance.
        register(BRParticles.LEAF_DRY, LEAF);
        // Snow and sand take wind factors of 1.3 and 1.6, pushing harder per tick than a factor of
        // 1.0 would at the same wind speed.
        register(BRParticles.SNOW_STREAK, SNOW_STREAK);
        register(BRParticles.SAND_STREAK, SAND_STREAK);
        // Hail has the heaviest gravity here, 1.4, is opaque, and takes only 0.2 of the wind.
        register(BRParticles.HAIL, HAIL);
        register(BRParticles.BLOOD_DRIP, BLOOD_DRIP);
        register(BRParticles.DUST_COLLAPSE, DUST_COLLAPSE);
        // Steam rises on negative gravity, fades in and out over 20% and 50% of its life, and
        // triples in size.
        register(BRParticles.STEAM, STEAM);
        register(BRParticles.SMOKE_PUFF, SMOKE_PUFF);
        register(BRParticles.FEATHER, FEATHER);
        register(BRParticles.SEED, SEED);
        // The current streak is registered directly because its provider builds
        // CurrentStreakParticle with its own KIND and facing mode, not a Kind passed in.
        PlatformServices.client().registerParticleProvider(BRParticles.CURRENT_STREAK, CurrentStreakParticle.Provider::new);
    }

    /**
     * The lambda captures kind, so every provider the platform builds for this type uses the same
     * Kind instance.
     */
    private static void register(Supplier<SimpleParticleType> type, BRParticle.Kind kind) {
        PlatformServices.client().registerParticleProvider(type, spriteSet -> new BRParticle.Provider(spriteSet, kind));
    }
}
