/*
 * Records what a filled mold holds: the metal id, the amount in mB, the quality, and the
 * temperature and game tick at pouring, which the cooling check compares against the current time.
 * It is stored as an item component, with CODEC for saved data and STREAM_CODEC for network sync.
 */
package com.garterix.tech.casting;

import com.garterix.tech.quality.Quality;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/** The metal poured into a cast and its cooling state. Lives on the mold item until demolded. */
public record MoldContent(Identifier metal, int mb, Quality quality, float temperature, long lastTick) {
    /**
     * A missing quality, temperature or last tick falls back to COMMON, 20.0 and 0 when loading,
     * while metal and mb are required. Unlike the recipe codec, mb has no range check here.
     */
    public static final Codec<MoldContent> CODEC = RecordCodecBuilder.create(i -> i.group(
            Identifier.CODEC.fieldOf("metal").forGetter(MoldContent::metal),
            Codec.INT.fieldOf("mb").forGetter(MoldContent::mb),
            Quality.CODEC.optionalFieldOf("quality", Quality.COMMON).forGetter(MoldContent::quality),
            Codec.FLOAT.optionalFieldOf("temperature", 20.0F).forGetter(MoldContent::temperature),
            Codec.LONG.optionalFieldOf("last_tick", 0L).forGetter(MoldContent::lastTick)
    ).apply(i, MoldContent::new));

    /**
     * The field order must match the record's constructor order so the composite can rebuild it on
     * read.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MoldContent> STREAM_CODEC = StreamCodec.composite(
            Identifier.STREAM_CODEC, MoldContent::metal,
            ByteBufCodecs.VAR_INT, MoldContent::mb,
            Quality.STREAM_CODEC, MoldContent::quality,
            ByteBufCodecs.FLOAT, MoldContent::temperature,
            ByteBufCodecs.VAR_LONG, MoldContent::lastTick,
            MoldContent::new
    );
}
