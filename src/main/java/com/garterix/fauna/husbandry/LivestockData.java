package com.garterix.fauna.husbandry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;

/**
 * Per-animal domestication state.
 *
 * @param trust     0..100 — below 100 the animal is wary prey; at 100 it is
 *                  someone's
 * @param owner     the tamer, if any
 * @param tribe     the tamer's tribe at tame time; its members share access
 * @param condition 0..100 — well-fed animals breed in spring
 * @param checkedDay the last in-game day this animal was considered for a
 *                  spring birth (−1 = never)
 */
public record LivestockData(
        float trust,
        Optional<UUID> owner,
        Optional<UUID> tribe,
        float condition,
        long lastFedTick,
        int birthYear,
        long checkedDay
) {
    /**
     * Default for animals that have never had state written; condition 70 is already above the 60
     * breeding threshold.
     */
    public static final LivestockData WILD =
            new LivestockData(0f, Optional.empty(), Optional.empty(), 70f, -100_000L, -1, -1);

    /**
     * Every field has a default, so data saved without a key loads as that WILD value; owner and
     * tribe are omitted when empty.
     */
    public static final MapCodec<LivestockData> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.optionalFieldOf("trust", 0f).forGetter(LivestockData::trust),
            UUIDUtil.CODEC.optionalFieldOf("owner").forGetter(LivestockData::owner),
            UUIDUtil.CODEC.optionalFieldOf("tribe").forGetter(LivestockData::tribe),
            Codec.FLOAT.optionalFieldOf("condition", 70f).forGetter(LivestockData::condition),
            Codec.LONG.optionalFieldOf("last_fed", -100_000L).forGetter(LivestockData::lastFedTick),
            Codec.INT.optionalFieldOf("birth_year", -1).forGetter(LivestockData::birthYear),
            Codec.LONG.optionalFieldOf("checked_day", -1L).forGetter(LivestockData::checkedDay)
    ).apply(instance, LivestockData::new));

    /**
     * Ownership, not trust, is the domestic test; trust is forced to 100 whenever an owner is set.
     */
    public boolean domestic() {
        return owner.isPresent();
    }

    public LivestockData withTrust(float value) {
        return new LivestockData(value, owner, tribe, condition, lastFedTick, birthYear, checkedDay);
    }

    public LivestockData withOwner(UUID player, Optional<UUID> playerTribe) {
        // The tribe is replaced too, so a missing tribe clears any earlier one.
        return new LivestockData(100f, Optional.of(player), playerTribe, condition, lastFedTick, birthYear, checkedDay);
    }

    /** Returns the animal to the wild: wary again and no longer owned. */
    public LivestockData feral() {
        // Trust resets to 30, not 0, so a returned animal re-tames faster than a wild one;
        // condition and breeding history are kept.
        return new LivestockData(30f, Optional.empty(), Optional.empty(), condition, lastFedTick, birthYear, checkedDay);
    }

    public LivestockData withCondition(float value) {
        // Only this setter clamps; withTrust and the constructor accept any value.
        return new LivestockData(trust, owner, tribe, Math.max(0f, Math.min(100f, value)), lastFedTick, birthYear, checkedDay);
    }

    public LivestockData fed(long tick) {
        return new LivestockData(trust, owner, tribe, condition, tick, birthYear, checkedDay);
    }

    public LivestockData birth(int year) {
        return new LivestockData(trust, owner, tribe, condition, lastFedTick, year, checkedDay);
    }

    public LivestockData checked(long day) {
        return new LivestockData(trust, owner, tribe, condition, lastFedTick, birthYear, day);
    }
}
