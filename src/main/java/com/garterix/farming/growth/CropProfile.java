package com.garterix.farming.growth;

import com.garterix.farming.season.Season;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/**
 * The agronomy profile of one crop type: temperature range ({@code tmin}/{@code topt}/{@code tmax}),
 * growing seasons, frost hardiness and tolerance, main nutrient and nutrient demands.
 */
public record CropProfile(
        float tmin, float topt, float tmax,
        List<Season> seasons,
        boolean hardy, float frostTolerance,
        Nutrient main, int n, int p, int k,
        /** Nitrogen returned to the soil on harvest, offsetting the nitrogen draw. */
        int restoreN
) {
    /**
     * Only tmin, topt and tmax are required; a missing seasons field defaults to spring and
     * summer, unlike DEFAULT's all-year list.
     */
    public static final Codec<CropProfile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("tmin").forGetter(CropProfile::tmin),
            Codec.FLOAT.fieldOf("topt").forGetter(CropProfile::topt),
            Codec.FLOAT.fieldOf("tmax").forGetter(CropProfile::tmax),
            Season.CODEC.listOf().optionalFieldOf("seasons", List.of(Season.SPRING, Season.SUMMER)).forGetter(CropProfile::seasons),
            Codec.BOOL.optionalFieldOf("hardy", false).forGetter(CropProfile::hardy),
            Codec.FLOAT.optionalFieldOf("frost", 0.0F).forGetter(CropProfile::frostTolerance),
            Nutrient.CODEC.optionalFieldOf("main", Nutrient.N).forGetter(CropProfile::main),
            Codec.INT.optionalFieldOf("n", 10).forGetter(CropProfile::n),
            Codec.INT.optionalFieldOf("p", 10).forGetter(CropProfile::p),
            Codec.INT.optionalFieldOf("k", 10).forGetter(CropProfile::k),
            Codec.INT.optionalFieldOf("restore_n", 0).forGetter(CropProfile::restoreN)
    ).apply(instance, CropProfile::new));

    /** Generic fallback profile, in season all year. */
    public static final CropProfile DEFAULT = new CropProfile(
            4.0F, 20.0F, 32.0F, List.of(Season.values()), false, 0.0F, Nutrient.N, 8, 5, 5, 0);

    public boolean inSeason(Season season) {
        return seasons.contains(season);
    }

    /** Nutrient units consumed from {@code nutrient} on harvest (net draw — returned nitrogen offsets nitrogen). */
    public int consumption(Nutrient nutrient) {
        return switch (nutrient) {
            // A restoreN larger than n gives a negative value, so nitrogen is added back instead
            // of drawn; n 10 with restore 15 gives −5.
            case N -> n - restoreN;
            case P -> p;
            case K -> k;
        };
    }
}
