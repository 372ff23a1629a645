/*
 * Value record for a single injury, with two serialized forms: CODEC for saved data and
 * STREAM_CODEC for network sync. Only the of and withLevel factories clamp the level to
 * 1..type.maxLevel(); the canonical constructor accepts any values.
 */
package com.garterix.injury;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * One localized injury: its type, a level clamped to the type's maximum, a tick counter and
 * whether an arrow is lodged in the wound. Immutable; the {@code with*} methods return copies.
 */
public record Injury(InjuryType type, int level, int ticks, boolean arrow) {

    /**
     * Loading rejects any level outside 1..3 whatever the type's maximum, while a missing ticks or
     * arrow falls back to 0 or false.
     */
    public static final Codec<Injury> CODEC = RecordCodecBuilder.create(i -> i.group(
            InjuryType.CODEC.fieldOf("type").forGetter(Injury::type),
            Codec.intRange(1, 3).fieldOf("level").forGetter(Injury::level),
            Codec.INT.optionalFieldOf("ticks", 0).forGetter(Injury::ticks),
            Codec.BOOL.optionalFieldOf("arrow", false).forGetter(Injury::arrow)
    ).apply(i, Injury::new));

    /**
     * The type travels as its ordinal and is rebuilt by indexing values(), so both sides need the
     * same enum order, and an index out of range throws; level is not range-checked on this path.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Injury> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.idMapper(i -> InjuryType.values()[i], InjuryType::ordinal), Injury::type,
            ByteBufCodecs.VAR_INT, Injury::level,
            ByteBufCodecs.VAR_INT, Injury::ticks,
            ByteBufCodecs.BOOL, Injury::arrow,
            Injury::new
    );

    /**
     * Clamps the level: with maxLevel 2, level 5 becomes min(2,5) = 2 and level 0 becomes max(1,0)
     * = 1. Ticks start at 0 with no arrow.
     */
    public static Injury of(InjuryType type, int level) {
        return new Injury(type, Math.max(1, Math.min(type.maxLevel(), level)), 0, false);
    }

    public Injury withLevel(int newLevel) {
        // The tick counter resets to 0 on any level change, while the arrow flag carries over.
        return new Injury(type, Math.max(1, Math.min(type.maxLevel(), newLevel)), 0, arrow);
    }

    public Injury withTicks(int newTicks) {
        // The tick count is stored as given, with no bound or check.
        return new Injury(type, level, newTicks, arrow);
    }

    public Injury withArrow(boolean planted) {
        return new Injury(type, level, ticks, planted);
    }
}
