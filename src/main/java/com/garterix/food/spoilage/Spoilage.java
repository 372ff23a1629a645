/*
 * Stores a food stack's spoilage state as a creation tick plus a rate scalar. One codec covers
 * saved data and another covers network sync.
 */
package com.garterix.food.spoilage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * A food item's spoilage record: the game time it was created and a per-item rate scalar
 * (1.0 by default).
 */
public record Spoilage(long createdTick, float rate) {
    /**
     * When the rate is absent from saved data it defaults to 1.0, and it must lie between 0 and
     * 100.
     */
    public static final Codec<Spoilage> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.fieldOf("created_tick").forGetter(Spoilage::createdTick),
            Codec.floatRange(0.0F, 100.0F).optionalFieldOf("rate", 1.0F).forGetter(Spoilage::rate)
    ).apply(i, Spoilage::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, Spoilage> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_LONG,
            Spoilage::createdTick,
            ByteBufCodecs.FLOAT,
            Spoilage::rate,
            Spoilage::new
    );

    /**
     * Shifting only the creation tick keeps the item's rate unchanged.
     */
    public Spoilage withCreatedTick(long createdTick) {
        return new Spoilage(createdTick, this.rate);
    }
}
