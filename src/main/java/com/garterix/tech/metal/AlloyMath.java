package com.garterix.tech.metal;

import com.garterix.tech.quality.Quality;

import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/**
 * Calcul du métal obtenu dans un creuset et de la qualité de la coulée.
 */
public final class AlloyMath {

    /**
     * Part de cuivre dans le bronze (le reste est de l'étain).
     */
    public static final double BRONZE_COPPER_FRACTION = 0.90;

    private AlloyMath() {
    }

    /**
     * Résultat d'un creuset : métal obtenu (null = mélange invalide) et qualité de l'alliage.
     *
     * @param tinPct %d'étain dans la fonte
     */
    public record Result(@Nullable Identifier metal, Quality quality, double tinPct) {
        public boolean valid() {
            return metal != null;
        }
    }

    /**
     * Résout le contenu d'un creuset (mb par métal ; le bronze compte pour 90% Cu + 10% Sn). Un taux d'étain hors
     * de [tinMinPct, tinMaxPct] donne une qualité médiocre ; un mélange avec un autre métal est invalide.
     */
    public static Result resolve(Map<Identifier, Integer> contents, double tinMinPct, double tinMaxPct) {
        // Copper and tin are accumulated as doubles because bronze splits into fractional mb. For
        // example, 15 mb of bronze gives 13.5 Cu and 1.5 Sn.
        double copper = 0, tin = 0;
        int other = 0;
        Identifier otherMetal = null;
        int total = 0;
        for (var entry : contents.entrySet()) {
            int mb = entry.getValue();
            // Zero or negative amounts are skipped entirely, and they do not count toward the
            // total.
            if (mb <= 0) continue;
            total += mb;
            Identifier id = entry.getKey();
            if (id.equals(Metal.COPPER.id())) {
                copper += mb;
            } else if (id.equals(Metal.TIN.id())) {
                tin += mb;
            } else if (id.equals(Metal.BRONZE.id())) {
                copper += mb * BRONZE_COPPER_FRACTION;
                tin += mb * (1 - BRONZE_COPPER_FRACTION);
            } else {
                other += mb;
                // If several unknown metals are present, only the last one seen is kept. Map
                // iteration order decides which one that is.
                otherMetal = id;
            }
        }
        // An empty crucible, or one holding only non-positive amounts, is reported as invalid.
        if (total <= 0) return new Result(null, Quality.COMMON, 0);
        if (other > 0) {
            // Un autre métal mêlé au cuivre ou à l'étain est une erreur ; seul, il se coule s'il est coulable.
            if (copper + tin > 0) return new Result(null, Quality.COMMON, 0);
            Metal only = MetalRegistry.get(otherMetal);
            return only != null && only.castable()
                    ? new Result(otherMetal, Quality.COMMON, 0)
                    : new Result(null, Quality.COMMON, 0);
        }
        // The divisor is nonzero here, because total > 0 and other == 0 leave copper + tin > 0.
        // For example, 900 Cu and 100 Sn give 10.0 %.
        double pct = 100.0 * tin / (copper + tin);
        // Pure tin is reported as tin at 100 %, and pure copper as copper at 0 %. Neither is
        // judged against the bronze bounds.
        if (copper <= 0) return new Result(Metal.TIN.id(), Quality.COMMON, 100);
        if (tin <= 0) return new Result(Metal.COPPER.id(), Quality.COMMON, 0);
        // Too little tin still casts as copper, while too much tin casts as bronze. Both results
        // are POOR.
        if (pct < tinMinPct) return new Result(Metal.COPPER.id(), Quality.POOR, pct);
        if (pct > tinMaxPct) return new Result(Metal.BRONZE.id(), Quality.POOR, pct);
        return new Result(Metal.BRONZE.id(), Quality.COMMON, pct);
    }

    /**
     * Qualité de la coulée : un alliage raté reste médiocre ; un moule frais et une coulée à 30 °C près de
     * l'optimum donnent une belle pièce ; sinon qualité commune.
     */
    public static Quality castQuality(Quality alloyQuality, Metal metal, float pourTemperature, boolean moldFresh) {
        if (alloyQuality == Quality.POOR) return Quality.POOR;
        // The check is inclusive, so with meltC 1085 any temperature from 1155 to 1215 °C counts
        // as FINE.
        if (moldFresh && Math.abs(pourTemperature - metal.pourOptimumC()) <= 30f) return Quality.FINE;
        return Quality.COMMON;
    }
}
