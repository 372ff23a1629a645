package com.garterix.sleep.night;

import com.garterix.sleep.SleepConfig;

import java.util.function.DoubleSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.Level;

import org.joml.Vector3fc;

/**
 * Le cœur du module « Nuits noires complètes » : courbe d'obscurité nocturne + phases lunaires.
 *
 * <p>L'obscurité monte de 12000 à 13000, reste au plateau jusqu'à 23000 puis redescend jusqu'à
 * l'aube. Les calques se superposent aux valeurs vanilla et ne les éclaircissent jamais.
 */
public final class DarkNights {

    /** Valeur de plateau nocturne vanilla. */
    public static final float VANILLA_NIGHT_FACTOR = 0.24f;
    public static final int NIGHT_START = 12_000;
    public static final int NIGHT_FULL = 13_000;
    public static final int DAWN_START = 23_000;
    public static final int DAY_TICKS = 24_000;

    /**
     * Facteur sur {@code FOG_END_DISTANCE} en pleine nuit.
     */
    public static final float FOG_NIGHT_FACTOR = 0.7f;

    /** Multiplicateurs météo du facteur cible. */
    public static final float RAIN_FACTOR = 0.8f;
    public static final float SNOW_FACTOR = 1.3f;

    /** Teinte d'ambiance nocturne ({@code #030304}), presque noire. */
    public static final int NIGHT_AMBIENT_COLOR = 3 << 16 | 3 << 8 | 4;

    /** Luminosité relative des 8 phases lunaires (de la pleine lune à la nouvelle lune). */
    public static final float[] MOON_BRIGHTNESS = {1.0f, 0.75f, 0.5f, 0.25f, 0.0f, 0.25f, 0.5f, 0.75f};

    /**
     * Plancher de visibilité fourni par le client ; 0 côté serveur.
     */
    public static volatile DoubleSupplier clientFloor = () -> 0.0;

    private DarkNights() {
    }

    /** Intensité de nuit en {@code [0,1]} selon l'heure du jour. */
    public static float nightness(long clockTime) {
        // floorMod keeps negative clock values inside 0..23999 instead of producing a negative
        // time of day.
        long t = Math.floorMod(clockTime, DAY_TICKS);

        if (t >= NIGHT_FULL && t < DAWN_START) {
            return 1.0f;
        }

        if (t >= NIGHT_START && t < NIGHT_FULL) {
            // Linear ramp over dusk: at 12500 this gives 500 / 1000 = 0.5.
            return (t - NIGHT_START) / (float) (NIGHT_FULL - NIGHT_START);
        }

        if (t >= DAWN_START) {
            // Ramp back down after 23000: at 23500 this gives 1 - 500 / 1000 = 0.5, reaching 0 at
            // 24000.
            return 1.0f - (t - DAWN_START) / (float) (DAY_TICKS - DAWN_START);
        }

        return 0.0f;
    }

    /** Phase lunaire 0..7 pour l'instant demandé. */
    public static int moonPhase(long clockTime) {
        // Advances one phase per full day and wraps every 8 days; a negative clock can yield a
        // negative phase, which moonMultiplier absorbs with floorMod.
        return (int) (Math.floorDiv(clockTime, DAY_TICKS) % 8);
    }

    /** Multiplicateur lunaire : 0.5 à la nouvelle lune, environ 1.83 à la pleine lune. */
    public static float moonMultiplier(int phase) {
        // Full moon gives 0.5 + 1.333 × 1.0 ≈ 1.83; a quarter phase gives 0.5 + 1.333 × 0.25 ≈
        // 0.83.
        return 0.5f + 1.333f * MOON_BRIGHTNESS[Math.floorMod(phase, 8)];
    }

    /**
     * Facteur cible de l'attribut sky_light : le réglage × phase lunaire × météo, au moins
     * le plancher donné, borné à {@code [0.02, 1]}.
     */
    public static float targetFactor(float configured,
                                     boolean moonModulation,
                                     int phase,
                                     boolean raining,
                                     boolean snowy,
                                     float floor) {
        float target = configured;

        if (moonModulation) {
            target *= moonMultiplier(phase);
        }

        if (raining) {
            target *= RAIN_FACTOR;
        }

        if (snowy) {
            target *= SNOW_FACTOR;
        }

        // The floor is applied before the clamp, so a client floor above 1 still ends at 1 and the
        // result never drops below 0.02.
        return Mth.clamp(Math.max(target, floor), 0.02f, 1.0f);
    }

    /**
     * Applique le calque : l'obscurité est ajoutée par-dessus le vanilla, jamais annulée
     * (un biome plus sombre que la courbe reste prioritaire).
     */
    public static float apply(float vanilla, float nightness, float target) {
        // Outside the night ramp the vanilla value passes through untouched.
        if (nightness <= 0.0f) {
            return vanilla;
        }

        // min keeps the layer from ever brightening: if vanilla is already darker than the lerp,
        // vanilla wins.
        return Math.min(vanilla, Mth.lerp(nightness, vanilla, target));
    }

    /** Vrai si le module et les nuits noires sont activés et que le niveau est l'overworld. */
    public static boolean active(Level level) {
        return SleepConfig.ENABLED.isTrue()
                && SleepConfig.DARK_NIGHTS_ENABLED.isTrue()
                && level.dimension() == Level.OVERWORLD;
    }

    /**
     * Ajoute les trois calques de l'overworld : lumière du ciel (selon la position, pour la
     * neige du biome), distance du brouillard et couleur d'ambiance (selon l'heure).
     */
    public static void addLayers(EnvironmentAttributeSystem.Builder builder, Level level) {
        // Other dimensions get no layers at all; active() is still checked per call because the
        // config can change at runtime.
        if (level.dimension() != Level.OVERWORLD) {
            return;
        }

        builder.addPositionalLayer(EnvironmentAttributes.SKY_LIGHT_FACTOR,
                (baseValue, pos, interpolator) -> {
                    float base = baseValue;

                    if (!active(level)) {
                        return base;
                    }

                    long clock = level.getDefaultClockTime();
                    float nightness = nightness(clock);

                    // Returning early in daytime skips the biome lookup below.
                    if (nightness <= 0.0f) {
                        return base;
                    }

                    BlockPos blockPos = BlockPos.containing(pos);
                    // hasChunkAt guards the biome lookup so an unloaded position counts as not
                    // snowy instead of forcing a chunk access.
                    boolean snowy = level.hasChunkAt(blockPos)
                            && level.getBiome(blockPos).value().coldEnoughToSnow(blockPos, level.getSeaLevel());

                    // True darkness ignores moon modulation and the client floor, and uses its own
                    // rain factor.
                    if (TrueDarkness.enabled()) {
                        return apply(base, nightness, TrueDarkness.nightFactor(
                                (float) SleepConfig.NIGHT_SKY_LIGHT_FACTOR.getDouble(),
                                moonPhase(clock), level.isRaining(), snowy));
                    }

                    float target = targetFactor((float) SleepConfig.NIGHT_SKY_LIGHT_FACTOR.getDouble(),
                            SleepConfig.MOON_MODULATION.isTrue(),
                            moonPhase(clock),
                            level.isRaining(),
                            snowy,
                            level.isClientSide() ? (float) clientFloor.getAsDouble() : 0.0f);
                    return apply(base, nightness, target);
                });

        builder.addTimeBasedLayer(EnvironmentAttributes.FOG_END_DISTANCE,
                (baseValue, cacheTickId) -> {
                    float base = baseValue;

                    if (!active(level)) {
                        return base;
                    }

                    // Fog end shrinks to 70% at full night and is unchanged in daytime.
                    return base * Mth.lerp(nightness(level.getDefaultClockTime()), 1.0f, FOG_NIGHT_FACTOR);
                });

        builder.addTimeBasedLayer(EnvironmentAttributes.AMBIENT_LIGHT_COLOR,
                (baseValue, cacheTickId) -> {
                    Vector3fc base = baseValue;

                    if (!active(level)) {
                        return base;
                    }

                    if (TrueDarkness.enabled()) {
                        // Under true darkness the ambient colour is black at every hour, including
                        // daytime.
                        return ARGB.vector3fFromRGB24(0);
                    }

                    float nightness = nightness(level.getDefaultClockTime());

                    return nightness <= 0.0f
                            ? base
                            : ARGB.srgbLerp(nightness, base, ARGB.vector3fFromRGB24(NIGHT_AMBIENT_COLOR));
                });
    }
}
