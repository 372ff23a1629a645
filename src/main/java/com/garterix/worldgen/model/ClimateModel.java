package com.garterix.worldgen.model;

/**
 * Climate of a column from the seed: latitude from the z coordinate, temperature from latitude and
 * altitude, rainfall from the latitude belts, distance from the sea and the rain shadow of the
 * relief upwind (prevailing westerlies).
 */
public final class ClimateModel {
    /** Temperature lost per block of altitude above the sea, in degrees Celsius. */
    public static final double LAPSE_PER_BLOCK = 0.085;
    /** Distance upwind, in blocks, at which mountains cast their rain shadow. */
    private static final double SHADOW_REACH = 700.0;

    /** The smooth (unroughened) height of the terrain, relative to the sea surface. */
    @FunctionalInterface
    public interface HeightField {
        double smooth(double x, double z);
    }

    /** One climate sample; reused by callers. */
    public static final class Sample {
        /** Degrees north (positive) or south (negative) of the equator. */
        public double latitude;
        /** Mean temperature in degrees Celsius. */
        public double temperature;
        /** 0 (desert) to 1 (rain forest). */
        public double rainfall;
    }

    private final long seed;
    private final WorldSettings settings;
    private final HeightField heights;

    public ClimateModel(long seed, WorldSettings settings, HeightField heights) {
        // The seed is mixed with a constant of its own, so the climate noise differs from other
        // models built from the same world seed.
        this.seed = Noise.mix(seed ^ 0x434C494D41544CL);
        this.settings = settings;
        this.heights = heights;
    }

    /** Latitude at {@code z}: the spawn latitude at z = 0, 90 degrees per latitude quarter, folded at the poles. */
    public double latitude(double z) {
        // Example: with spawn latitude 40, z equal to one latitude quarter gives 130 before
        // folding. That folds to 50 on the far side of the pole.
        double lat = this.settings.spawnLatitude() + 90.0 * z / this.settings.latitudeQuarter();
        // Triangle wave over a full circle of latitude: past a pole the latitude comes back down.
        double t = ((lat + 90.0) % 360.0 + 360.0) % 360.0;
        // Folding keeps the result in [-90, 90]. For lat 100, t is 190 and the result is 80. For
        // lat -100, t is 350 and the result is -80.
        return t <= 180.0 ? t - 90.0 : 270.0 - t;
    }

    /** Fills {@code out} for the column at (x, z) whose surface stands {@code height} blocks above the sea. */
    public void sample(double x, double z, double height, Sample out) {
        double lat = latitude(z);
        // The sea-level temperature is 28 at the equator and -22 at the poles. At 60 degrees,
        // 0.5^1.5 is about 0.354, which gives about -4.3.
        double seaLevel = -22.0 + 50.0 * Math.pow(Math.cos(Math.toRadians(lat)), 1.5);
        double drift = 3.0 * Noise.fbm(this.seed + 1, x / 2400.0, z / 2400.0, 3);
        out.latitude = lat;
        // Ground below the sea (negative height) is never warmed by the lapse term.
        out.temperature = seaLevel + drift - LAPSE_PER_BLOCK * Math.max(0.0, height);

        // Wet tropics, dry subtropics near 30 degrees, wet mid-latitudes, dry poles.
        double a = Math.abs(lat);
        // The cosine term peaks at 0 and 60 degrees (0.8) and bottoms at 30 and 90 degrees (0.3).
        // The polar term subtracts nothing below 60 degrees and the full 0.25 at 90, which leaves
        // 0.05.
        double belts = 0.55 + 0.25 * Math.cos(Math.toRadians(a * 6.0)) - 0.25 * Noise.smoothstep((a - 60.0) / 30.0);
        double patches = 0.22 * Noise.fbm(this.seed + 2, x / 1800.0, z / 1800.0, 3);
        // Rain shadow: relief standing higher upwind (west) wrings the moisture out first.
        double upwind = this.heights.smooth(x - SHADOW_REACH, z);
        double here = this.heights.smooth(x, z);
        // Seabed counts as height 0. The shadow starts when the relief upwind stands 20 blocks
        // above that and is full at 110.
        double shadow = 0.35 * Noise.smoothstep((upwind - Math.max(here, 0.0) - 20.0) / 90.0);
        // Windward slopes climbing from the sea catch extra rain.
        double orographic = 0.12 * Noise.smoothstep((here - upwind) / 80.0);
        // Noise and shadow can push the sum outside [0, 1], so it is clamped.
        out.rainfall = Noise.clamp(belts + patches - shadow + orographic, 0.0, 1.0);
    }
}
