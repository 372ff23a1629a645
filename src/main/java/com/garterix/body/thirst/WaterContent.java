/*
 * Record of a container's water grade and amount in millibuckets, stored as an item data
 * component. CODEC saves the quality by serialized name and the amount under "mb", limited to
 * 0..100000. STREAM_CODEC sends the quality as its enum ordinal, so reordering WaterQuality
 * constants changes the network values.
 */
package com.garterix.body.thirst;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Universal water container contents: quality + millibuckets remaining. Sips
 * are 200mb; a full bucket is 1000mb = 5 drinks.
 */
public record WaterContent(WaterQuality quality, int millibuckets) {
    public static final int GULP = 200;

    public static final Codec<WaterContent> CODEC = RecordCodecBuilder.create(i -> i.group(
            WaterQuality.CODEC.fieldOf("quality").forGetter(WaterContent::quality),
            Codec.intRange(0, 100_000).fieldOf("mb").forGetter(WaterContent::millibuckets)
    ).apply(i, WaterContent::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, WaterContent> STREAM_CODEC = StreamCodec
            .composite(ByteBufCodecs.idMapper(i -> WaterQuality.values()[i], Enum::ordinal),
                    WaterContent::quality, ByteBufCodecs.VAR_INT, WaterContent::millibuckets,
                    WaterContent::new);

    public boolean isEmpty() {
        return millibuckets <= 0;
    }

    public WaterContent drain(int mb) {
        // Clamps at zero, so over-draining leaves empty content with the same quality.
        return new WaterContent(quality, Math.max(0, millibuckets - mb));
    }

    public int gulps() {
        // Rounds up to whole gulps: 250 mb gives (250 + 199) / 200 = 2, 1000 gives 5, and 0 gives
        // 0.
        return (millibuckets + GULP - 1) / GULP;
    }
}
