/*
 * Per-player weight snapshot holding carried mass, capacity and distance walked under heavy load.
 * It carries a map codec for saved data and a stream codec for network buffers. ratio derives the
 * load fraction through WeightMath.
 */
package com.garterix.physics.weight;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Données de poids du joueur calculées côté serveur : masse portée, capacité et distance
 * parcourue lourdement chargé.
 */
public record WeightData(float mass, float capacity, float heavyDistance) {
    /**
     * Capacity 40 matches the codec's default for a missing field.
     */
    public static final WeightData EMPTY = new WeightData(0.0F, 40.0F, 0.0F);
    /**
     * Missing fields decode to mass 0, capacity 40 and heavy_distance 0.
     */
    public static final MapCodec<WeightData> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.FLOAT.optionalFieldOf("mass", 0.0F).forGetter(WeightData::mass),
            Codec.FLOAT.optionalFieldOf("capacity", 40.0F).forGetter(WeightData::capacity),
            Codec.FLOAT.optionalFieldOf("heavy_distance", 0.0F).forGetter(WeightData::heavyDistance)
    ).apply(i, WeightData::new));
    /**
     * Writes and reads the three floats in the order mass, capacity, heavyDistance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WeightData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, WeightData::mass,
            ByteBufCodecs.FLOAT, WeightData::capacity,
            ByteBufCodecs.FLOAT, WeightData::heavyDistance,
            WeightData::new
    );

    /**
     * e.g. 30 kg against 40 capacity gives 0.75, and a capacity of 0 or less gives infinity.
     */
    public double ratio() {
        return WeightMath.ratio(mass, capacity);
    }
}
