package com.garterix.tech.heat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Stored heat on one item — a single temperature scalar plus the tick it was recorded at.
 *
 * <p>{@code lastTick} is re-stamped on <i>every</i> set, so the exponential relaxation restarts
 * from the latest snapshot.
 */
public record Heat(float temperature, long lastTick) {

    /**
     * Saved form uses the keys "temperature" and "last_tick"; renaming either makes stored heat on
     * existing items unreadable.
     */
    public static final Codec<Heat> CODEC =
            RecordCodecBuilder.create(i -> i.group(
                    Codec.FLOAT.fieldOf("temperature").forGetter(Heat::temperature),
                    Codec.LONG.fieldOf("last_tick").forGetter(Heat::lastTick)
            ).apply(i, Heat::new));

    /**
     * Network form is a float followed by a variable-length long, in that order; field order must
     * match the constructor.
     */
    public static final StreamCodec<ByteBuf, Heat> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.FLOAT, Heat::temperature,
                    ByteBufCodecs.VAR_LONG, Heat::lastTick,
                    Heat::new);
}
