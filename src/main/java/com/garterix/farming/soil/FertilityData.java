/*
 * Immutable soil record for one parcel: nutrient levels, the last harvested crop and how many
 * times in a row it repeated, fallow and mulch day counters, and a crop generation. Every change
 * returns a new copy through the with and add methods. Nutrients pass through clamp to 0–100 and
 * generation is held to 0–3, while the other counters are stored as given. CODEC is the persisted
 * form used by FertilityStore's entries.
 */
package com.garterix.farming.soil;

import com.garterix.farming.growth.Nutrient;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * État de fertilité d'une parcelle : niveaux N/P/K sur 0–100, plus le
 * suivi de rotation.
 */
public record FertilityData(
        int n, int p, int k,
        String lastCrop,
        int sameCropCount,
        int fallowDays,
        int mulchDays,
        int generation
) {

    /**
     * n, p and k are required; the rotation, fallow, mulch and generation fields fall back to an
     * empty string or 0 when absent, so such records decode as a parcel with no history. Decoded
     * values are kept as stored, without clamping.
     */
    public static final Codec<FertilityData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("n").forGetter(FertilityData::n),
            Codec.INT.fieldOf("p").forGetter(FertilityData::p),
            Codec.INT.fieldOf("k").forGetter(FertilityData::k),
            Codec.STRING.optionalFieldOf("last_crop", "").forGetter(FertilityData::lastCrop),
            Codec.INT.optionalFieldOf("same_crop", 0).forGetter(FertilityData::sameCropCount),
            Codec.INT.optionalFieldOf("fallow_days", 0).forGetter(FertilityData::fallowDays),
            Codec.INT.optionalFieldOf("mulch_days", 0).forGetter(FertilityData::mulchDays),
            Codec.INT.optionalFieldOf("generation", 0).forGetter(FertilityData::generation)
    ).apply(instance, FertilityData::new));

    /** Parcelle neuve : même fertilité partout, aucun historique. */
    public static FertilityData initial(int level) {
        // The level is stored as given, without clamping; the first withNutrients or add call
        // clamps it.
        return new FertilityData(level, level, level, "", 0, 0, 0, 0);
    }

    /** Niveau d'un nutriment donné. */
    public int get(Nutrient nutrient) {
        // This switch expression has no default, so adding a Nutrient constant makes this method
        // fail to compile until it is handled here.
        return switch (nutrient) {
            case N -> n;
            case P -> p;
            case K -> k;
        };
    }

    public FertilityData withNutrients(int newN, int newP, int newK) {
        // Each level is clamped on its own. For example, n 95 with +10 becomes 100, and p 5 with
        // -20 becomes 0.
        return new FertilityData(clamp(newN), clamp(newP), clamp(newK), lastCrop, sameCropCount, fallowDays, mulchDays, generation);
    }

    public FertilityData add(int dn, int dp, int dk) {
        return withNutrients(n + dn, p + dp, k + dk);
    }

    public FertilityData withCrop(String cropId, int sameCount) {
        // Recording a crop ends any fallow period by resetting fallowDays to 0, while mulch and
        // generation are kept.
        return new FertilityData(n, p, k, cropId, sameCount, 0, mulchDays, generation);
    }

    public FertilityData withFallowDays(int days) {
        return new FertilityData(n, p, k, lastCrop, sameCropCount, days, mulchDays, generation);
    }

    public FertilityData withMulchDays(int days) {
        return new FertilityData(n, p, k, lastCrop, sameCropCount, fallowDays, days, generation);
    }

    public FertilityData withGeneration(int gen) {
        // The generation is held to 0–3. For example, 5 is stored as 3 and -1 as 0.
        return new FertilityData(n, p, k, lastCrop, sameCropCount, fallowDays, mulchDays, Math.max(0, Math.min(3, gen)));
    }

    public boolean mulched() {
        return mulchDays > 0;
    }

    /** Moyenne N/P/K, pour l'affichage global. */
    public int average() {
        // Integer division truncates the result. For example, levels 50, 51 and 51 sum to 152, and
        // 152 / 3 gives 50.
        return (n + p + k) / 3;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(100, value));
    }
}
