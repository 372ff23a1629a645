package com.garterix.core.tier;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Snapshot immuable du tier de chaque statistique d'un joueur, indexé par id ({@code stat}).
 * Un nouveau tier s'obtient via {@link #with}.
 *
 * <p>Seuls les tiers non-{@link Tier#OK} sont stockés : stat absente = OK.
 * {@link TierTracker} détecte les changements et les notifie (réseau client + hooks).
 *
 * @param tiers le tier par id de stat
 */
public record TierStateData(Map<String, Tier> tiers) {

    /**
     * The empty map means every stat reads as OK.
     */
    public static final TierStateData EMPTY = new TierStateData(Map.of());

    public static final MapCodec<TierStateData> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(Codec.unboundedMap(Codec.STRING, Tier.CODEC)
                    .fieldOf("tiers").forGetter(TierStateData::tiers))
                    .apply(instance, TierStateData::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, TierStateData> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, Tier.STREAM_CODEC),
                    TierStateData::tiers,
                    TierStateData::new);

    public TierStateData {
        // An immutable copy is taken so that later changes to the caller's map cannot alter this
        // snapshot. Map.copyOf throws on null keys or values. An OK entry passed in directly is
        // kept, even though with() never stores one.
        tiers = Map.copyOf(tiers);
    }

    /** Tier actuel de {@code stat} ({@link Tier#OK} si absent). */
    public Tier get(String stat) {
        return tiers.getOrDefault(stat, Tier.OK);
    }

    /** Copie avec {@code stat} au tier {@code tier} ; un tier {@link Tier#OK} efface l'entrée. */
    public TierStateData with(String stat, Tier tier) {
        // A fresh mutable copy is made for each change, so earlier snapshots held elsewhere stay
        // unchanged.
        Map<String, Tier> copy = new HashMap<>(tiers);
        if (tier == Tier.OK) {
            copy.remove(stat);
        } else {
            copy.put(stat, tier);
        }
        return new TierStateData(copy);
    }

    /** Tier le plus grave parmi toutes les stats du joueur. */
    public Tier worst() {
        // Starting from OK gives OK for an empty map. When severities tie, the first tier found
        // wins, which does not matter since they are equal.
        Tier worst = Tier.OK;
        for (Tier tier : tiers.values()) {
            if (tier.severity() > worst.severity()) {
                worst = tier;
            }
        }
        return worst;
    }
}
