/*
 * Lists the cooking states food can be in, each with a serialized name, a nutrition multiplier and
 * a parasite chance. CODEC stores a stage by its name, and STREAM_CODEC stores it by ordinal.
 */
package com.garterix.food.cooking;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

public enum CookingStage implements StringRepresentable {

    RAW("raw", 1f, 0f),
    /** Partly cooked: slightly less nutrition and a small parasite chance. */
    SEARED("seared", 0.9f, 0.05f),
    COOKED("cooked", 1f, 0f),
    /** Overcooked: most of the nutrition is lost. */
    BURNT("burnt", 0.4f, 0f);

    public static final Codec<CookingStage> CODEC = StringRepresentable.fromEnum(CookingStage::values);
    /**
     * Ordinals are the wire ids, so reordering the constants changes what each received id means.
     */
    public static final StreamCodec<ByteBuf, CookingStage> STREAM_CODEC =
            ByteBufCodecs.idMapper(i -> values()[i], Enum::ordinal);

    private final String name;
    private final float nutritionMultiplier;
    /** Parasite chance of food at this stage. */
    private final float parasiteChance;

    CookingStage(String name, float nutritionMultiplier, float parasiteChance) {
        this.name = name;
        this.nutritionMultiplier = nutritionMultiplier;
        this.parasiteChance = parasiteChance;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }

    public float nutritionMultiplier() {
        return this.nutritionMultiplier;
    }

    public float parasiteChance() {
        return this.parasiteChance;
    }

    public String translationKey() {
        // Builds the key from the serialized name, for example
        // cooking_stage.brutally_realistic.burnt.
        return "cooking_stage.brutally_realistic." + this.name;
    }
}
