package com.garterix.fauna.ai;

/**
 * Pure perception scoring. The senses only output a threat value; the fear state machine
 * decides what the threat does. Light level below 5 counts as low light.
 */
public final class Perception {
    public static final double MAX_RANGE = 48;
    public static final float ALERT_THRESHOLD = 0.35f;
    public static final float FLEE_THRESHOLD = 0.6f;

    public static final double SCENT_BASE_RANGE = 6;
    public static final double SCENT_PER_WIND = 3.6;
    public static final double SCENT_MAX_RANGE = 24;

    // cos(45 degrees): half-angle of the downwind cone
    private static final double UPWIND_COS = 0.70710678;

    private Perception() {}

    /**
     * @param maxDistance visibility range after sight-stat and state factors
     * @return 0..1 visual threat
     */
    public static float visibility(boolean lineOfSight, double distance, double maxDistance,
                                   int lightLevel, boolean crouching, boolean inCover,
                                   boolean still, boolean sprinting) {
        // The maxDistance check also keeps the division below from dividing by zero.
        if (!lineOfSight || distance >= maxDistance || maxDistance <= 0) return 0;

        double lightFactor = lightLevel < 5 ? 0.4 : 1.0;
        double postureFactor = inCover ? 0.3 : (crouching ? 0.5 : 1.0);
        // Sprinting draws the eye; standing still draws less
        double motionFactor = sprinting ? 2.0 : (still ? 0.7 : 1.0);
        // Example: 12 of 48 blocks, crouched, in daylight and moving gives 0.75 * 1 * 0.5 * 1 =
        // 0.375; sprinting can double this, so the result is capped at 1.
        double raw = (1.0 - distance / maxDistance) * lightFactor * postureFactor * motionFactor;
        return (float) Math.min(1.0, raw);
    }

    /** Sound heard at distance: full at the source, nothing past `radius`. */
    public static float noise(float soundLevel, double distance, double radius) {
        // Linear falloff; for example, level 0.8 at 4 of 8 blocks gives 0.4.
        if (radius <= 0 || distance >= radius) return 0;
        return (float) (soundLevel * (1.0 - distance / radius));
    }

    public static double scentRange(float windSpeed) {
        // Example: wind 3 gives 6 + 10.8 = 16.8 blocks; wind 5 or more reaches the 24-block cap.
        return Math.min(SCENT_MAX_RANGE, SCENT_BASE_RANGE + SCENT_PER_WIND * windSpeed);
    }

    /**
     * True when the animal sits in the downwind cone relative to the player.
     * @param windDx,windDz blowing direction
     * @param toAnimalDx,toAnimalDz vector FROM the player TO the animal
     */
    public static boolean upwind(double windDx, double windDz, double toAnimalDx, double toAnimalDz) {
        double wl = Math.hypot(windDx, windDz);
        double tl = Math.hypot(toAnimalDx, toAnimalDz);
        // With no wind, or the player standing on the animal, there is no direction to compare, so
        // there is no scent.
        if (wl < 1e-4 || tl < 1e-4) return false;
        double cos = (windDx * toAnimalDx + windDz * toAnimalDz) / (wl * tl);
        return cos >= UPWIND_COS;
    }

    /**
     * 0..1 scent threat. Hygiene below 30 amplifies it by 1.5; a hunting blind dampens it to 70%.
     */
    public static float scent(boolean upwind, double distance, float windSpeed,
                              float hygiene, boolean inBlind) {
        if (!upwind) return 0;
        double range = scentRange(windSpeed);
        if (distance >= range) return 0;
        // Example: 6 of 12 blocks with hygiene 20 gives 0.5 * 1.5 = 0.75, and 0.525 in a blind.
        double value = (1.0 - distance / range) * (hygiene < 30 ? 1.5 : 1.0);
        if (inBlind) value *= 0.7;
        return (float) Math.min(1.0, value);
    }

    /**
     * Combined sense score: the strongest sense wins, scaled by sensitivity and crouch stealth.
     */
    public static float threat(float visibility, float noise, float scent,
                               float sensitivity, float multiplier,
                               int hunterLevel, boolean crouching) {
        float base = Math.max(visibility, Math.max(noise, scent));
        // Crouch stealth: each Hunter level cuts perceived threat 5%, floor 50%
        float stealth = crouching ? Math.max(0.5f, 1.0f - 0.05f * hunterLevel) : 1.0f;
        // Not capped at 1, so a high sensitivity or multiplier can push the threat past 1.
        return Math.max(0f, base * sensitivity * multiplier * stealth);
    }

    /** Threat from a predator within 16 blocks, weighted 1.5 times a sensed player's. */
    public static float predatorThreat(double distance, float sensitivity, float multiplier) {
        if (distance >= 16.0) return 0;
        // Example: a wolf 8 blocks away with both factors at 1 gives 0.75, already past the flee
        // threshold.
        return (float) ((1.0 - distance / 16.0) * 1.5
            * sensitivity * multiplier);
    }
}
