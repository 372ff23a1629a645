package com.garterix.body.temperature;

/**
 * Pure, Minecraft-free thermal model. The felt temperature follows the
 * environment; the body core then drifts toward it when it leaves the comfort
 * range, and relaxes back to neutral while it stays inside.
 *
 * <p>All values are degrees Celsius.
 */
public final class TemperatureMath {
    /** Comfortable resting core temperature. */
    public static final float NEUTRAL_CORE = 37.0F;
    /** Lowest core temperature {@link #stepCore} can return. */
    public static final float MIN_CORE = 30.0F;
    /** Highest core temperature {@link #stepCore} can return. */
    public static final float MAX_CORE = 42.0F;

    private TemperatureMath() {}

    /** Neutral "felt" temperature for a location before weather and time. */
    public static float baseTemperature(float biomeTemperature, double scale) {
        // Biome temperature is capped at 1.5 before scaling, so hotter biomes read no warmer; with
        // scale 20, a biome of 0.8 gives 6.
        return (float) (-10.0 + scale * Math.min(biomeTemperature, 1.5F));
    }

    /**
     * Day/night swing. Warmest shortly after solar noon and coldest a few hours
     * after midnight.
     */
    public static float dailyVariation(long timeOfDay, float amplitude) {
        // The offset of -9000 plus 7000 shifts the sine by -2000 ticks; the peak falls where phase
        // is a quarter turn, at time 8000, and the trough at 20000.
        double phase = 2.0D * Math.PI * ((timeOfDay % 24_000L) - 9_000.0D + 7_000.0D) / 24_000.0D;
        return (float) (amplitude * Math.sin(phase));
    }

    public static float dailyAmplitude(boolean overcast, float biomeTemperature) {
        // Clear skies over a warm biome get the widest swing; overcast narrows it to 6 whatever
        // the biome.
        if (!overcast && biomeTemperature >= 1.0F) {
            return 12.0F;
        }
        return overcast ? 6.0F : 9.0F;
    }

    public static float altitudeOffset(int blockY, double perBlock) {
        // Cooling starts only above Y 80; at Y 130 with 0.1 per block the offset is -5.
        return (float) (-perBlock * Math.max(0, blockY - 80));
    }

    public static float weatherOffset(
            boolean exposed, boolean raining, boolean thundering, boolean snowing) {
        // Weather only matters when exposed and raining; snowing is checked first, so snow wins
        // over thunder.
        if (!exposed || !raining) {
            return 0.0F;
        }
        if (snowing) {
            return -3.0F;
        }
        return thundering ? -6.0F : -4.0F;
    }

    public static float caveMix(float ambient, int blockY, int skyLight) {
        // Any sky light or a height of 60 or more leaves the ambient value unchanged.
        if (skyLight > 0 || blockY >= 60) {
            return ambient;
        }
        // Blends toward a steady 12 over the 20 blocks below Y 60; at Y 50 with ambient 0 the
        // result is 6, and from Y 40 down it is fully 12.
        float depth = Math.min(1.0F, (60 - blockY) / 20.0F);
        return ambient + (12.0F - ambient) * depth;
    }

    public static float windChill(float ambient, float windSpeed) {
        // Wind chill applies only below 10 degrees, grows 0.7 per unit of wind and never goes
        // below -12.
        if (ambient >= 10.0F || windSpeed <= 0.0F) {
            return 0.0F;
        }
        return Math.max(-12.0F, -0.7F * windSpeed);
    }

    /** Local warmth source's diminishing heat field. */
    public static float heatContribution(float maxHeat, double distance, double influenceRadius) {
        if (distance >= influenceRadius) {
            return 0.0F;
        }
        // Falls off with the square of the remaining fraction: halfway to the radius gives a
        // quarter of maxHeat.
        double strength = 1.0D - distance / influenceRadius;
        return (float) (maxHeat * strength * strength);
    }

    /** Direct sun exposure adds warmth only when exposed, by day and not raining. */
    public static float sunBonus(boolean exposed, boolean day, boolean raining, boolean hot) {
        if (!exposed || !day || raining) {
            return 0.0F;
        }
        return hot ? 6.0F : 3.0F;
    }

    /** Water is cooler than the nearby air, clamped to 0..26. */
    public static float waterTemperature(float ambient) {
        // Ambient 20 gives 15; ambient 40 is capped at 26 and anything under 5 gives 0.
        return Math.max(0.0F, Math.min(26.0F, ambient - 5.0F));
    }

    /** A lower bound is the "too cold" limit; an upper bound is "too hot". */
    public static float comfortLow(float insulation) {
        // Each point of insulation widens the comfort range by 2 degrees on its side; insulation 2
        // lowers this to 14.
        return 18.0F - 2.0F * insulation;
    }

    public static float comfortHigh(float insulation) {
        return 28.0F + 2.0F * insulation;
    }

    /**
     * Advance the body core one step. Heat exchange requires a temperature
     * difference; wet skin and immersion increase both gains and losses. When
     * the felt temperature is comfortable the body proportionately relaxes to
     * neutral.
     */
    public static float stepCore(
            float core,
            float felt,
            float insulationCold,
            float insulationHeat,
            float wetness,
            boolean submerged,
            int hunger,
            float thirst,
            float exertion,
            double transferRate,
            double returnRate) {
        float tooCold = comfortLow(insulationCold);
        float tooHot = comfortHigh(insulationHeat);
        // Only the distance beyond the comfort edge counts, so felt 10 with a low edge of 18 gives
        // -8, and any felt value inside the range gives 0.
        float difference = felt < tooCold ? felt - tooCold : felt > tooHot ? felt - tooHot : 0.0F;
        double waterFactor = submerged ? 25.0D : 1.0D;
        // The insulation on the side being crossed slows exchange; insulation 2 divides it by 1.7.
        double cloth = difference < 0.0F ? 1.0D + 0.35D * insulationCold : 1.0D + 0.35D * insulationHeat;
        // Submersion multiplies exchange by 25 and full wetness by 2.5, in both directions.
        double exchange = difference * transferRate * (1.0D + 1.5D * wetness) * waterFactor / cloth;
        // Relaxing toward neutral happens only while the felt value is inside the comfort range.
        double change = exchange + (difference == 0.0F ? (NEUTRAL_CORE - core) * returnRate : 0.0D);
        // These thresholds match shivering and sweating, which must stay in step with them.
        if (core < 36.5F && hunger > 6) {
            change += 0.003D;
        }
        if (core > 37.5F && thirst > 10.0F) {
            change -= 0.002D;
        }
        // Exertion is clamped to 0..1, so it adds at most 0.004 per step.
        change += 0.004D * Math.max(0.0F, Math.min(1.0F, exertion));
        double next = core + change;
        return (float) Math.max(MIN_CORE, Math.min(MAX_CORE, next));
    }

    public static boolean shivering(float core, int hunger) {
        return core < 36.5F && hunger > 6;
    }

    public static boolean sweating(float core, float thirst) {
        return core > 37.5F && thirst > 10.0F;
    }
}
