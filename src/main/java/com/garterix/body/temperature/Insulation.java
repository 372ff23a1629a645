package com.garterix.body.temperature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * What a piece of clothing - or a whole coat of it - does for a body: how much it
 * insulates against cold, how much against heat, how well it keeps wind off, and
 * how well it keeps the rain off.
 */
public record Insulation(float cold, float heat, float windproof, float waterproof) {
    public static final Insulation NONE = new Insulation(0, 0, 0, 0);

    /**
     * Missing fields default to 0; windproof and waterproof must lie in 0..1 when decoded, cold
     * and heat are unbounded.
     */
    public static final Codec<Insulation> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.FLOAT.optionalFieldOf("cold", 0f).forGetter(Insulation::cold),
        Codec.FLOAT.optionalFieldOf("heat", 0f).forGetter(Insulation::heat),
        Codec.floatRange(0f, 1f).optionalFieldOf("windproof", 0f).forGetter(Insulation::windproof),
        Codec.floatRange(0f, 1f).optionalFieldOf("waterproof", 0f).forGetter(Insulation::waterproof)
    ).apply(i, Insulation::new));

    /**
     * Unlike the codec, the network form sends all four floats and checks no ranges.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Insulation> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.FLOAT, Insulation::cold,
            ByteBufCodecs.FLOAT, Insulation::heat,
            ByteBufCodecs.FLOAT, Insulation::windproof,
            ByteBufCodecs.FLOAT, Insulation::waterproof,
            Insulation::new
        );

    /**
     * Cold and heat add up freely and may go negative; windproof and waterproof saturate at 1.
     */
    public Insulation plus(Insulation o) {
        return new Insulation(cold + o.cold, heat + o.heat,
            Math.min(1f, windproof + o.windproof), Math.min(1f, waterproof + o.waterproof));
    }

    /** Hard caps. */
    public Insulation capped() {
        // Only upper bounds: negative cold or heat from metal passes through unchanged.
        return new Insulation(Math.min(8f, cold), Math.min(8f, heat),
            Math.min(1f, windproof), Math.min(1f, waterproof));
    }
}
