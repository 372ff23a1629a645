package com.garterix.farming.growth;

import com.garterix.farming.season.Season;

/** Facteurs de croissance des cultures et constantes associees. */
public final class GrowthModel {

    /** Paliers de secheresse, en jours consecutifs. */
    public static final int DROUGHT_STRESS_DAYS = 3;
    /**
     * Growth stops from this many dry days on (see waterFactor); stress comes earlier at 3 and
     * death later at 8.
     */
    public static final int DROUGHT_WILT_DAYS = 5;
    public static final int DROUGHT_DEATH_DAYS = 8;

    /** Plafond du facteur sol. */
    public static final float SOIL_CAP = 1.2F;
    /** NPK de reference : a cette valeur minimale, soilFactor vaut 1. */
    public static final int SOIL_REFERENCE = 60;
    /** Sous cette valeur du nutriment principal, la culture periclite. */
    public static final int SOIL_STARVED = 20;

    private GrowthModel() {}

    /** Monte de Tmin vers Topt, redescend jusqu'a Tmax ; nul hors de ]Tmin, Tmax[. */
    public static float temperatureFactor(float Tsoil, float Tmin, float Topt, float Tmax) {
        // Bounds are exclusive, so exactly Tmin or Tmax gives 0. Example with 5/20/35: 12.5 gives
        // 0.5, 27.5 gives 0.5.
        if (Tsoil <= Tmin || Tsoil >= Tmax) return 0F;
        // The 0.01 floor avoids a division by zero when Topt equals Tmin.
        if (Tsoil < Topt) return (Tsoil - Tmin) / Math.max(0.01F, Topt - Tmin);
        return (Tmax - Tsoil) / Math.max(0.01F, Tmax - Topt);
    }

    /**
     * humidite en 0..7 (0 sec, 7 farmland humide). Il pleut = arrose. A partir de 5 jours de
     * secheresse la croissance s'arrete. Le paillage retient l'eau sans arroser.
     */
    public static float waterFactor(int hydration, boolean raining, int droughtDays, boolean mulched) {
        // Full hydration or rain wins over any drought count.
        if (hydration >= 7 || raining) return 1F;
        if (droughtDays >= DROUGHT_WILT_DAYS) return 0F;
        float base = hydration > 0 ? 0.6F : 0.3F;
        // Mulch only raises the factor to 0.7; it never lowers it.
        return mulched ? Math.max(0.7F, base) : base;
    }

    /** Croissance nulle sous 9 de lumiere, divisee par 2 sous 12, reduite de 30 % en hiver. */
    public static float lightFactor(int skyLight, boolean winter) {
        // Three steps only: 12 or more gives 1, 9 to 11 gives 0.5, below 9 gives 0. In winter, 12
        // gives 0.7.
        float f = skyLight >= 12 ? 1F : (skyLight >= 9 ? 0.5F : 0F);
        return winter ? f * 0.7F : f;
    }

    /**
     * Nutriment principal sous {@link #SOIL_STARVED} : facteur 0.2. Sinon l'element le plus bas
     * de la triade commande, rapporte a {@link #SOIL_REFERENCE} et plafonne a {@link #SOIL_CAP}.
     */
    public static float soilFactor(int n, int p, int k, Nutrient main) {
        int mainValue = switch (main) {
            case N -> n;
            case P -> p;
            case K -> k;
        };
        // Starvation is judged on the main nutrient alone, even when the other two are high.
        if (mainValue < SOIL_STARVED) return 0.2F;
        // The lowest of the three decides. Example: 90/45/80 gives 45/60 = 0.75; 80/80/80 gives
        // 1.33, capped at 1.2.
        return Math.min(SOIL_CAP, Math.min(n, Math.min(p, k)) / (float) SOIL_REFERENCE);
    }

    /** Hors saison, la vitesse devient {@code outOfSeasonSpeed}. */
    public static float seasonFactor(CropProfile profile, Season season, float outOfSeasonSpeed) {
        return profile.inSeason(season) ? 1F : outOfSeasonSpeed;
    }

    /** Les mauvaises herbes adjacentes pompent eau et minerais. Plancher a 0.4 : on ralentit, on ne tue pas. */
    public static float weedsFactor(int adjacentWeeds) {
        // Each weed multiplies by 0.7: 1 weed gives 0.7, 2 give 0.49, 3 or more hit the 0.4 floor.
        // Negative counts count as 0.
        return Math.max(0.4F, (float) Math.pow(0.7, Math.max(0, adjacentWeeds)));
    }

    /** Probabilite qu'un RandomTick declenche un age+1, selon la formule vanilla 1 / ((25/vitesse)+1). */
    public static float vanillaChance(float factorsProduct) {
        // The cast truncates before the +1. Factor 1 gives 1/26; factor 0.5 gives 1/51. The floor
        // avoids a division by zero on a null product.
        return 1.0F / ((int) (25.0F / Math.max(0.01F, factorsProduct)) + 1);
    }

    /** Niveau d'appauvrissement (0 = intact, 3 = epuise) lu sur le NPK le plus bas. */
    public static int depletionLevel(int n, int p, int k) {
        int min = Math.min(n, Math.min(p, k));
        if (min >= SOIL_REFERENCE) return 0;
        if (min >= 40) return 1;
        if (min >= SOIL_STARVED) return 2;
        return 3;
    }

    /** Malus de rotation tire du streak, plafonne a deux repetitions. */
    public static float rotationMultiplier(int streak, float penalty) {
        if (streak <= 0) return 1F;
        // Streak is capped at 2. With a 0.8 penalty, streak 1 gives 0.8 and streak 2 or more gives
        // 0.64.
        return (float) Math.pow(penalty, Math.min(2, streak));
    }

    /** Chaque generation de semis ajoute 1/6 de bonus, jusqu'a la troisieme. */
    public static float generationMultiplier(int generation) {
        // Generation is clamped to 0..3. Generation 3 gives 1.5; negative values give 1.
        return 1.0F + (Math.max(0, Math.min(3, generation)) / 6.0F);
    }

}
