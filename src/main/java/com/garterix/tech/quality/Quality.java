/*
 * Defines four quality grades in rising order. Each grade fixes a durability multiplier, a
 * mining-speed multiplier, a flat damage bonus, a star count and a display color. Grades are saved
 * by serialized name and sent over the network by ordinal, and each can give its translation key,
 * the grade one below it and a star string.
 */
package com.garterix.tech.quality;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/** The quality ladder an item can be forged to. */
public enum Quality implements StringRepresentable {
    /**
     * Arguments run name, durability, speed, damage bonus, stars, color; FINE, for example, gives
     * 1.2x durability, 1.05x speed and two stars, and only MASTERWORK adds damage.
     */
    POOR("poor", 0.80f, 0.95f, 0.0f, 0, 0x9A9A9A),
    COMMON("common", 1.00f, 1.00f, 0.0f, 1, 0xDDDDDD),
    FINE("fine", 1.20f, 1.05f, 0.0f, 2, 0x7FBFFF),
    MASTERWORK("masterwork", 1.50f, 1.10f, 1.0f, 3, 0xF2C94C);

    public static final Codec<Quality> CODEC = StringRepresentable.fromEnum(Quality::values);
    /**
     * The network id is the ordinal, so inserting or reordering constants changes what both sides
     * decode; CODEC above goes by name instead.
     */
    public static final StreamCodec<ByteBuf, Quality> STREAM_CODEC =
            ByteBufCodecs.idMapper(i -> values()[i], Quality::ordinal);

    private final String name;
    private final float durabilityFactor;

    /** Mining-speed multiplier of the forged tool. */
    private final float speedFactor;

    /** Flat attack-damage bonus of the forged tool. */
    private final float damageBonus;

    private final int stars;
    private final int color;

    Quality(String name, float durabilityFactor, float speedFactor, float damageBonus, int stars, int color) {
        this.name = name;
        this.durabilityFactor = durabilityFactor;
        this.speedFactor = speedFactor;
        this.damageBonus = damageBonus;
        this.stars = stars;
        this.color = color;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public float durabilityFactor() {
        return durabilityFactor;
    }

    public float speedFactor() {
        return speedFactor;
    }

    public float damageBonus() {
        return damageBonus;
    }

    public int stars() {
        return stars;
    }

    public int color() {
        return color;
    }

    public String translationKey() {
        return "quality.brutally_realistic." + name;
    }

    /** The next rung down (POOR stays POOR). */
    public Quality lower() {
        // The POOR check keeps ordinal() - 1 from reaching -1; FINE steps down to COMMON.
        return this == POOR ? POOR : values()[ordinal() - 1];
    }

    /** The cosmetic star rating, always three characters ("★★☆"). */
    public String starsText() {
        var sb = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Filled stars come first: FINE (2 stars) gives ★★☆, POOR gives ☆☆☆.
            sb.append(i < stars ? '★' : '☆');
        }
        return sb.toString();
    }
}
