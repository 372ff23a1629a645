/*
 * Registers the mod's particle types with the vanilla particle-type registry through the platform
 * registry service, and keeps each one as a supplier. Every static field calls register while the
 * class initializes, so init has an empty body and exists only to force this class to load during
 * startup. The boolean given to each type is passed on to SimpleParticleType. It is true for the
 * three smoke types, dust collapse and the ground mark.
 */
package com.garterix.core.particle;

import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;

/**
 * The BR particle set, registered through PlatformServices.REGISTRY against
 * the vanilla particle-type registry.
 */
public final class BRParticles {

    /**
     * Static initializers run top to bottom, so this field order is the order in which register is
     * called.
     */
    public static final Supplier<SimpleParticleType> BREATH = register("breath", false);
    public static final Supplier<SimpleParticleType> SWEAT = register("sweat", false);
    public static final Supplier<SimpleParticleType> FLIES = register("flies", false);
    public static final Supplier<SimpleParticleType> SPARK = register("spark", false);
    public static final Supplier<SimpleParticleType> EMBER = register("ember", false);
    public static final Supplier<SimpleParticleType> TALL_SMOKE = register("tall_smoke", true);
    public static final Supplier<SimpleParticleType> BLACK_SMOKE = register("black_smoke", true);
    public static final Supplier<SimpleParticleType> DUST_GUST = register("dust_gust", false);
    public static final Supplier<SimpleParticleType> LEAF = register("leaf", false);
    public static final Supplier<SimpleParticleType> LEAF_DRY = register("leaf_dry", false);
    public static final Supplier<SimpleParticleType> SNOW_STREAK = register("snow_streak", false);
    public static final Supplier<SimpleParticleType> SAND_STREAK = register("sand_streak", false);
    public static final Supplier<SimpleParticleType> CURRENT_STREAK = register("current_streak", false);
    public static final Supplier<SimpleParticleType> HAIL = register("hail", false);
    public static final Supplier<SimpleParticleType> BLOOD_DRIP = register("blood_drip", false);
    public static final Supplier<SimpleParticleType> DUST_COLLAPSE = register("dust_collapse", true);
    public static final Supplier<SimpleParticleType> STEAM = register("steam", false);
    public static final Supplier<SimpleParticleType> SMOKE_PUFF = register("smoke_puff", true);
    public static final Supplier<SimpleParticleType> FEATHER = register("feather", false);
    public static final Supplier<SimpleParticleType> SEED = register("seed", false);
    public static final Supplier<SimpleParticleType> GROUND_MARK = register("ground_mark", true);

    private BRParticles() {}

    /**
     * Registers a BR particle type; {@code overrideLimitersAndAlwaysShow} is
     * passed to the vanilla particle type.
     */
    private static Supplier<SimpleParticleType> register(String name, boolean overrideLimitersAndAlwaysShow) {
        // The empty anonymous subclass is needed because SimpleParticleType's constructor is
        // protected in vanilla. The lambda goes to the registry, so the particle type is built
        // when the platform calls the supplier, not here.
        return PlatformServices.REGISTRY.register(Registries.PARTICLE_TYPE, name,
                () -> new SimpleParticleType(overrideLimitersAndAlwaysShow) {});
    }

    /** Forces class load (and registration, via the suppliers above). */
    public static void init() {
    }
}
