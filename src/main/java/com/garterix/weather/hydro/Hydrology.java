package com.garterix.weather.hydro;

import com.garterix.farming.season.Season;

import java.util.Locale;

/**
 * Bilan hydrique à deux réservoirs, pur (sans Minecraft) :
 *
 * <ul>
 *   <li>l'<b>humidité des sols</b> ({@code soil} ∈ 0..1) : la pluie s'infiltre jusqu'à
 *       {@link #RUNOFF_ABOVE} puis ruisselle ; l'évapotranspiration saisonnière
 *       assèche le sol par temps sec ;</li>
 *   <li>le <b>niveau des rivières</b> ({@code stage}, en blocs autour du niveau
 *       naturel du lit) : le ruissellement le fait monter, le temps sec le ramène vers
 *       0 ou en dessous si le sol est desséché.</li>
 * </ul>
 *
 * Les vitesses sont exprimées par jour ; le pas est donné en jours.
 */
public final class Hydrology {
    private Hydrology() {}

    /** Réglages physiques ; {@link #DEFAULT} fournit les valeurs par défaut. */
    public record Params(
        double rainPerDay,         // part de sol ajoutée par jour de pluie
        double evaporationMultiplier, // réglage global de l'ET saisonnière
        double floodMax,           // crue plafonnée (blocs au-dessus du lit)
        double droughtMax          // niveau le plus bas en sécheresse sévère (blocs sous le niveau moyen)
    ) {
        public static final Params DEFAULT = new Params(0.5, 1.0, 4.0, 2.0);
    }

    /** Réservoirs de l'hydrologie : humidité du sol et niveau des rivières. */
    public record State(double soil, double stage) {
        public static final State NORMAL = new State(0.5, 0.0);
    }

    /** Seuil au-delà duquel la pluie ruisselle plutôt que de s'infiltrer. */
    public static final double RUNOFF_ABOVE = 0.80;
    /** Seuil au-delà duquel le sol est gorgé (asphyxie des cultures). */
    public static final double WATERLOGGED_ABOVE = 0.92;
    /** Seuil en dessous duquel le sol est hâlé. */
    public static final double PARCHED_BELOW = 0.18;

    /** Catégorie d'humidité du sol. */
    public enum Soil {
        PARCHED, DRY, MOIST, WET, WATERLOGGED;

        /** Nom en minuscules, utilisable comme clé. */
        public String key() { return name().toLowerCase(Locale.ROOT); }
    }

    /** Évapotranspiration par jour selon la saison. */
    public static double evaporation(com.garterix.farming.season.Season season) {
        if (season == null) return 0.12; // sans saison
        return switch (season) {
            case SUMMER -> 0.22;
            case SPRING -> 0.10;
            case AUTUMN -> 0.08;
            case WINTER -> 0.03; // sol gelé : peu d'évapotranspiration
        };
    }

    /**
     * Intègre un pas : la pluie alimente le sol et le ruissellement fait monter le niveau ;
     * par temps sec, l'évapotranspiration assèche le sol et le niveau tend vers sa cible.
     * @param days    durée du pas, en jours à 24000 tick
     */
    public static State step(State state, boolean raining, boolean thundering,
                             Season season, double days, Params params) {
        double soil = state.soil();
        double stage = state.stage();

        if (raining) {
            double rate = params.rainPerDay() * (thundering ? 1.6 : 1.0) * days;
            double infiltration = rate * (soil < RUNOFF_ABOVE
                ? 1.0 : Math.max(0.0, 1.0 - (soil - RUNOFF_ABOVE) / (1.0 - RUNOFF_ABOVE)));
            double runoff = rate - infiltration;
            soil = Math.min(1.0, soil + infiltration);
            // Runoff is amplified 8 times into the stage. For example, 0.01 of runoff raises the
            // level by 0.08 block.
            stage += runoff * 8.0;
            // Sous le niveau moyen, la pluie ramène le niveau vers 0.
            if (stage < 0.0) stage = Math.min(0.0, stage + 2.5 * days);
        } else {
            double evap = evaporation(season) * params.evaporationMultiplier() * days;
            soil = Math.max(0.0, soil - evap);
            // Un sol desséché abaisse le niveau cible sous 0.
            double target = soil < PARCHED_BELOW
                ? -params.droughtMax() * (PARCHED_BELOW - soil) / PARCHED_BELOW
                : 0.0;
            // A flood recedes at 1.5 blocks per day and a slight surplus below 0 at 0.5. The level
            // rises back toward the target at 1 block per day. In every case it stops exactly at
            // the target, with no overshoot.
            if (stage > target) stage = Math.max(target, stage - (stage > 0.0 ? 1.5 : 0.5) * days);
            else stage = Math.min(target, stage + 1.0 * days);
        }
        // The final clamp applies whatever the branch taken. With the defaults, the stage stays
        // within -2..4.
        stage = clamp(stage, -params.droughtMax(), params.floodMax());
        return new State(soil, stage);
    }

    /** Blocs de crue au-dessus du niveau naturel (0 = pas de crue). */
    public static int floodBlocks(double stage) {
        // Below a full block, the flood counts as 0, so 0.99 gives 0 and 2.7 gives 2.
        return stage >= 1.0 ? (int) Math.floor(stage) : 0;
    }

    /** Blocs d'assèchement sous le niveau nominal (0 = pas de sécheresse). */
    public static int droughtBlocks(double stage) {
        // Symmetric to floodBlocks: -1.4 gives 1, and -0.9 gives 0.
        return stage <= -1.0 ? (int) Math.floor(-stage) : 0;
    }

    /** Portée horizontale d'une crue autour du lit, en blocs. */
    public static double floodReach(int flood) {
        // Reach is 16 blocks for 1 block of flood, then 10 more per extra block.
        return flood <= 0 ? 0.0 : 6.0 + 10.0 * flood;
    }

    /** Catégorie d'humidité d'un sol. */
    public static Soil soil(double soil) {
        if (soil >= WATERLOGGED_ABOVE) return Soil.WATERLOGGED;
        if (soil >= 0.60) return Soil.WET;
        if (soil >= 0.32) return Soil.MOIST;
        if (soil >= PARCHED_BELOW) return Soil.DRY;
        return Soil.PARCHED;
    }

    /** Facteur de croissance des cultures selon l'humidité du sol. */
    public static double cropFactor(double soil) {
        if (soil >= WATERLOGGED_ABOVE) return 0.5; // anoxie racinaire
        // Linear from 0.4 at zero soil up to 1.0 at 0.25. For example, 0.125 gives 0.7.
        if (soil < 0.25) return 0.4 + 0.6 * soil / 0.25;
        return 1.0; // optimum
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
