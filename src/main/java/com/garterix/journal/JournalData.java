package com.garterix.journal;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;

/**
 * État persisté du carnet d'un joueur.
 *
 * <p> <code>done</code> se relit dans les advancements : le masque est
 * recalculé à chaque consultation, jamais avancé à la main.
 *
 * @param given      vrai une fois que le carnet a été remis
 * @param done       bitset des étapes accomplies (bit = {@link JournalSteps.Step#index()})
 * @param hinted     bitset des étapes dont le second indice a été livré
 * @param openTicks  ancienneté, en ticks, de chaque étape ouverte non accomplie
 */
public record JournalData(
        boolean given,
        long done,
        long hinted,
        Map<String, Integer> openTicks
) {

    /**
     * The default for a player with no saved state: journal not given, no steps done, no hints, no
     * ages.
     */
    public static final JournalData EMPTY = new JournalData(false, 0L, 0L, Map.of());

    /**
     * Every field is optional, so saved data missing a key reads back as the matching EMPTY value.
     * The done and hinted masks depend on the declaration order in JournalSteps.
     */
    public static final MapCodec<JournalData> CODEC = RecordCodecBuilder.mapCodec(c -> c.group(
            Codec.BOOL.optionalFieldOf("given", false).forGetter(JournalData::given),
            Codec.LONG.optionalFieldOf("done", 0L).forGetter(JournalData::done),
            Codec.LONG.optionalFieldOf("hinted", 0L).forGetter(JournalData::hinted),
            Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("open_ticks", Map.<String, Integer>of())
                    .forGetter(JournalData::openTicks)
    ).apply(c, JournalData::new));
}
