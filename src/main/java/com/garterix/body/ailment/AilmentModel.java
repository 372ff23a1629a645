package com.garterix.body.ailment;

import org.jspecify.annotations.Nullable;

/**
 * Pure rules for ailment progression and symptom effects.
 *
 * <p>Phase model: incubation -> active (resolving) -> recovering -> cured. Treatment shortens the
 * active phase; chronic ailments never resolve on their own and simply climb toward
 * full severity, so treatment is their only escape. Symptoms follow the phase, not just whether the
 * ailment exists: recovery is always milder than the active illness. Stateless.
 */
public final class AilmentModel {
    /** Recovery length as a fraction of the active phase. */
    public static final float RECOVERY_FRACTION = 0.25f;

    /** Recovery tail for chronic ailments, which never resolve (10 min). */
    public static final int CHRONIC_RECOVERY_TICKS = 12_000;

    private AilmentModel() {
    }

    /** Ticks spent in the active phase; {@link Integer#MAX_VALUE} for chronic ailments. */
    public static int activeDuration(AilmentType type, boolean treated) {
        if (type.chronic()) {
            return Integer.MAX_VALUE;
        }
        // Treatment halves the active phase: food poisoning's 24000 becomes 12000 ticks.
        return treated ? type.activeTicks() / 2 : type.activeTicks();
    }

    /** Ticks spent recovering before the ailment is cured. */
    public static int recoveryDuration(AilmentType type) {
        // Non-chronic recovery is a quarter of the untreated active phase, never under 200 ticks:
        // dysentery 72000 gives 18000, food poisoning 24000 gives 6000.
        return type.chronic() ? CHRONIC_RECOVERY_TICKS : Math.max(200, Math.round(type.activeTicks() * RECOVERY_FRACTION));
    }

    /**
     * Progresses one ailment by {@code elapsedTicks}.
     *
     * @param cured whether the active phase should end now
     * @return the updated instance, or {@code null} when the ailment has run its course
     */
    public static @Nullable AilmentInstance step(AilmentInstance ailment, int elapsedTicks, boolean cured) {
        AilmentType type = ailment.type();
        int ticks = ailment.ticks() + elapsedTicks;
        return switch (ailment.phase()) {
            case INCUBATING -> {
                if (ticks >= type.incubationTicks()) {
                    // Overflow ticks carry into the active phase, so a large elapsedTicks is not
                    // lost: incubation 6000 with ticks 6500 starts active at 500.
                    yield new AilmentInstance(type, AilmentPhase.ACTIVE, ticks - type.incubationTicks(), 0.1f, ailment.treated());
                }
                yield new AilmentInstance(type, AilmentPhase.INCUBATING, ticks, 0f, ailment.treated());
            }
            case ACTIVE -> {
                int duration = activeDuration(type, ailment.treated());
                // Ending the active phase resets ticks to 0 and drops any overflow, unlike the
                // incubation transition.
                if (cured || ticks >= duration) {
                    // Run out of active illness: smoothly taper into recovery at current severity.
                    yield new AilmentInstance(type, AilmentPhase.RECOVERING, 0, ailment.severity(), ailment.treated());
                }
                // Severity ramps up to full over the active phase (chronic ramps over ~2 in-game days).
                float severity = type.chronic()
                        ? Math.min(1f, 0.1f + ticks / 48_000f)
                        : Math.min(1f, 0.1f + 0.9f * ticks / duration);
                yield new AilmentInstance(type, AilmentPhase.ACTIVE, ticks, severity, ailment.treated());
            }
            case RECOVERING -> {
                int duration = recoveryDuration(type);
                if (ticks >= duration) {
                    yield null; // cured
                }
                // Recovery fades severity linearly to zero from the value held when it began, not
                // from the current one: starting 0.6, halfway through gives 0.3.
                float severity = ailment.severity() * (duration - ticks) / (float) (duration - ailment.ticks());
                yield new AilmentInstance(type, AilmentPhase.RECOVERING, ticks, Math.max(0f, severity), ailment.treated());
            }
            // Unreachable with the three current phases; returns the ailment unchanged.
            default -> ailment;
        };
    }

    /** Summed thirst-rate multiplier from all ailments (fever and vomiting demand fluids). */
    public static float thirstMultiplier(Iterable<AilmentInstance> ailments) {
        // Starts at 1 and adds per ailment, so several ailments stack additively; with none it
        // stays 1.
        float mult = 1f;
        for (AilmentInstance a : ailments) {
            float w = a.symptomWeight();
            switch (a.type()) {
                case FOOD_POISONING -> mult += 0.5f * w; // vomiting
                case DYSENTERY -> mult += 1.5f * w;      // watery diarrhea
                case COLD -> mult += 0.2f * w;           // fever
                case SEPSIS -> mult += 0.5f * w;
                default -> {
                }
            }
        }
        return mult;
    }

    /** Summed extra hunger drain per second (the undernourishment spiral). */
    public static float hungerDrainPerSecond(Iterable<AilmentInstance> ailments) {
        // Dividing weight by seconds: full-weight food poisoning adds 1 hunger per 60 seconds.
        float drain = 0f;
        for (AilmentInstance a : ailments) {
            float w = a.symptomWeight();
            switch (a.type()) {
                case FOOD_POISONING -> drain += w / 60f;
                case DYSENTERY -> drain += w / 120f;
                case PARASITES -> drain += w / 200f;
                default -> {
                }
            }
        }
        return drain;
    }

    /** Fatigue accumulation multiplier (>= 1). */
    public static float fatigueMultiplier(Iterable<AilmentInstance> ailments) {
        float mult = 1f;
        for (AilmentInstance a : ailments) {
            // Incubating ailments add nothing either way, since their weight is 0.
            if (a.symptomatic()) {
                mult += 0.3f * a.symptomWeight(); // general malaise
            }
            if (a.type() == AilmentType.PARASITES) {
                // Parasites get both the malaise term and this one, 0.5 in all at full weight.
                mult += 0.2f * a.symptomWeight(); // chronic nutrient drain
            }
        }
        return mult;
    }

    /** Target-core-temperature offset from fevers. */
    public static float feverOffset(Iterable<AilmentInstance> ailments) {
        float fever = 0f;
        for (AilmentInstance a : ailments) {
            if (a.type() == AilmentType.SEPSIS) {
                // Takes the strongest fever, not a sum, so several septic ailments never exceed
                // 1.5.
                fever = Math.max(fever, 1.5f * a.symptomWeight());
            }
        }
        return fever;
    }

    /** Whether any ailment of the given type is present. */
    public static boolean has(Iterable<AilmentInstance> ailments, AilmentType type) {
        for (AilmentInstance a : ailments) {
            if (a.type() == type) {
                return true;
            }
        }
        return false;
    }
}
