/*
 * Holds a player's four nutrient bars, a running count of ticks spent with any bar below the
 * deficiency line, and the in-game day index on which absorption was last granted. Every operation
 * returns a new instance, and add and decayed clamp the bars to 0–100. CODEC persists the record
 * with defaults equal to FRESH, and STREAM_CODEC writes the same six fields in constructor order
 * for network sync.
 */
package com.garterix.food.nutrition;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record NutritionData(float protein, float carbs, float fat, float vitamins, int deficientTicks, long lastAbsorptionDay) {

    /**
     * Bars at 70 sit above the well-fed line of 60, and the day index -1 cannot equal a day
     * derived from non-negative game time, so the first well-fed tick grants absorption.
     */
    public static final NutritionData FRESH = new NutritionData(70, 70, 70, 70, 0, -1);

    /**
     * Each absent key decodes to FRESH's value for that field, so partially saved data is filled
     * in rather than rejected.
     */
    public static final MapCodec<NutritionData> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Codec.FLOAT.optionalFieldOf("protein", 70f).forGetter(NutritionData::protein),
                    Codec.FLOAT.optionalFieldOf("carbs", 70f).forGetter(NutritionData::carbs),
                    Codec.FLOAT.optionalFieldOf("fat", 70f).forGetter(NutritionData::fat),
                    Codec.FLOAT.optionalFieldOf("vitamins", 70f).forGetter(NutritionData::vitamins),
                    Codec.INT.optionalFieldOf("deficient_ticks", 0).forGetter(NutritionData::deficientTicks),
                    Codec.LONG.optionalFieldOf("last_absorption_day", -1L).forGetter(NutritionData::lastAbsorptionDay)
            ).apply(instance, NutritionData::new));

    /**
     * Field order here must match the constructor's parameter order. The counter and day use
     * variable-length encoding.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, NutritionData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, NutritionData::protein,
            ByteBufCodecs.FLOAT, NutritionData::carbs,
            ByteBufCodecs.FLOAT, NutritionData::fat,
            ByteBufCodecs.FLOAT, NutritionData::vitamins,
            ByteBufCodecs.VAR_INT, NutritionData::deficientTicks,
            ByteBufCodecs.VAR_LONG, NutritionData::lastAbsorptionDay,
            NutritionData::new);

    /**
     * wellFed compares this lowest bar against 60, so one low nutrient blocks the well-fed state.
     */
    public float min() {
        return Math.min(Math.min(protein, carbs), Math.min(fat, vitamins));
    }

    /**
     * The deficiency counter and absorption day pass through unchanged, because only decayed
     * updates the counter. Example: protein 90 plus 25 clamps to 100.
     */
    public NutritionData add(NutritionProfile p) {
        return new NutritionData(
                clamp(protein + p.protein()),
                clamp(carbs + p.carbs()),
                clamp(fat + p.fat()),
                clamp(vitamins + p.vitamins()),
                deficientTicks, lastAbsorptionDay);
    }

    /**
     * The counter grows by elapsedTicks while any bar is below 40 after decay and drops to 0 as
     * soon as all four bars reach 40. With 20 ticks per call once a second, reaching 24000 takes
     * 1200 calls.
     */
    public NutritionData decayed(float macroLoss, float vitaminLoss, int elapsedTicks) {
        float p = clamp(protein - macroLoss);
        float c = clamp(carbs - macroLoss);
        float f = clamp(fat - macroLoss);
        float v = clamp(vitamins - vitaminLoss);
        // Checks the clamped post-decay values, not the stored ones, so a bar falling below 40 on
        // this step already counts.
        boolean deficient = Math.min(Math.min(p, c), Math.min(f, v)) < NutritionModel.DEFICIENCY;
        int ticks = deficient ? deficientTicks + elapsedTicks : 0;
        return new NutritionData(p, c, f, v, ticks, lastAbsorptionDay);
    }

    public NutritionData withAbsorptionDay(long day) {
        return new NutritionData(protein, carbs, fat, vitamins, deficientTicks, day);
    }

    /**
     * Caps both gain and loss, so overeating cannot bank nutrients above 100 and decay stops at 0.
     */
    private static float clamp(float value) {
        return Math.max(0f, Math.min(100f, value));
    }
}
