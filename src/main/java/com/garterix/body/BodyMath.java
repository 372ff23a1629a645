package com.garterix.body;

import com.garterix.core.tier.Tier;
import com.garterix.core.tier.TierThresholds;

/**
 * Mathématiques pures du module corps. Aucune dépendance Minecraft : l'appelant
 * passe les modificateurs, la logique renvoie une valeur.
 */
public final class BodyMath {

    private BodyMath() {
    }

    // Seuils des paliers : la soif et l'hygiène descendent, la fatigue monte.
    public static final TierThresholds THIRST = TierThresholds.descending(60.0, 40.0, 20.0);
    /**
     * Ascending means higher values are worse; thirst and hygiene use descending, because their
     * values fall as the state worsens.
     */
    public static final TierThresholds FATIGUE = TierThresholds.ascending(40.0, 60.0, 80.0);
    public static final TierThresholds HYGIENE = TierThresholds.descending(50.0, 30.0, 10.0);
    /** Froid : monte à l'envers de la valeur, comme la soif. */
    public static final TierThresholds COLD = TierThresholds.descending(36.5, 35.0, 33.0);
    /** Chaleur : monte vraiment (plus c'est haut, plus c'est grave). */
    public static final TierThresholds HEAT = TierThresholds.ascending(37.8, 38.5, 40.0);

    /** Le palier « température » est le pire des deux : on gère le plus grave. */
    public static Tier temperatureTier(float core) {
        Tier cold = COLD.of(core);
        Tier heat = HEAT.of(core);
        return cold.ordinal() >= heat.ordinal() ? cold : heat;
    }

    /** Perte de soif par seconde. */
    public static float thirstDrain(double base, boolean sprinting, boolean hot, boolean sweating,
                                    boolean bleeding, float ailmentMult, boolean sleeping) {
        // Multipliers stack. For example, sprinting, hot and sweating give 2 × 1.5 × 2 = 6 times
        // base × ailmentMult. Sleeping halves the whole product.
        double mult = ailmentMult;
        if (sprinting) mult *= 2.0;
        if (hot) mult *= 1.5;
        if (sweating) mult *= 2.0;
        if (bleeding) mult *= 1.3;
        if (sleeping) mult *= 0.5;
        return (float) (base * mult);
    }

    /**
     * Variation de fatigue par seconde : négative en dormant ou au repos, sinon
     * gain de base plus le coût des efforts.
     */
    public static float fatigueDelta(double base, float ailmentMult, boolean sprinting,
                                     int jumps, int blocksMined, boolean heavyLoad,
                                     boolean resting, boolean sleeping) {
        // Sleep and rest return fixed recovery rates, ignoring ailments and effort; sleeping is
        // checked first, so it wins when both flags are set.
        if (sleeping) return -1.25f;
        if (resting) return -0.15f;
        double gain = base * ailmentMult;
        if (sprinting) gain += 0.04;
        // Each jump costs 0.2 and each mined block 0.02 during that second; for example, 3 jumps
        // and 10 blocks add 0.6 + 0.2 = 0.8.
        gain += 0.2 * jumps + 0.02 * blocksMined;
        if (heavyLoad) gain += 0.03;
        return (float) gain;
    }

    /** Variation d'hygiène par seconde. */
    public static float hygieneDelta(double base, boolean bleeding, boolean inRain) {
        double delta = -base;
        if (bleeding) delta -= 0.05;
        if (inRain) delta += 0.05;
        return (float) delta;
    }

    /**
     * Nouvelle humidité après une seconde de monde. La pluie mouille selon la
     * protection ; le feu, le vent font sécher ; l'eau trempe entièrement.
     */
    public static float stepWetness(float wetness, boolean inWater, boolean inRain,
                                    boolean nearFire, boolean windy, float waterproof) {
        // Being in water sets wetness straight to 1, whatever the other flags are.
        if (inWater) return 1.0f;
        // A waterproof value of 1 stops wetting entirely; at 0.5 the rain adds 0.01 per second,
        // capped at 1.
        if (inRain) return Math.min(1.0f, wetness + 0.02f * (1.0f - waterproof));
        float drying = 0.005f;
        // Fire and wind multiply, so both together dry at 0.005 × 4 × 2 = 0.04 per second. The
        // result never goes below 0.
        if (nearFire) drying *= 4;
        if (windy) drying *= 2;
        return Math.max(0.0f, wetness - drying);
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
