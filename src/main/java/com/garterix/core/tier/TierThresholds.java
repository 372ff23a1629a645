package com.garterix.core.tier;

/**
 * Trois seuils classant une valeur en {@link Tier}.
 *
 * <p>En mode ascendant ({@code t1 <= t2 <= t3}), une valeur {@code >= t1} bascule en
 * {@link Tier#DISCOMFORT}, {@code >= t2} en {@link Tier#DANGER}, {@code >= t3} en
 * {@link Tier#CRITICAL}. En mode descendant ({@code t1 >= t2 >= t3}), c'est une valeur
 * {@code < t1}, {@code < t2} puis {@code < t3} qui bascule.
 */
public record TierThresholds(double t1, double t2, double t3, boolean ascending) {

    public TierThresholds(double t1, double t2, double t3, boolean ascending) {
        // Equal thresholds are allowed. For example, ascending (5, 5, 9) never yields DANGER,
        // because any value of 5 or more that is below 9 is DISCOMFORT... rather, values at 5 or
        // above go straight past DISCOMFORT to DANGER, since the t2 check comes first. A
        // non-ordered triple throws when the record is built.
        boolean valid = ascending ? (t1 <= t2 && t2 <= t3) : (t1 >= t2 && t2 >= t3);
        if (!valid) {
            throw new IllegalArgumentException(
                    "Seuils incohérents : " + t1 + ", " + t2 + ", " + t3 + " (ascending=" + ascending + ")");
        }
        this.t1 = t1;
        this.t2 = t2;
        this.t3 = t3;
        this.ascending = ascending;
    }

    /** Seuils d'un stat qui s'aggrave en montant (plus la valeur est haute, pire c'est). */
    public static TierThresholds ascending(double t1, double t2, double t3) {
        return new TierThresholds(t1, t2, t3, true);
    }

    /** Seuils d'un stat qui s'aggrave en descendant (plus la valeur est basse, pire c'est). */
    public static TierThresholds descending(double t1, double t2, double t3) {
        return new TierThresholds(t1, t2, t3, false);
    }

    public Tier of(double value) {
        if (ascending) {
            // The tests go from the most severe tier down, so when thresholds are equal the worse
            // tier wins. For example, ascending (1, 2, 3) maps 2.5 to DANGER.
            if (value >= t3) return Tier.CRITICAL;
            if (value >= t2) return Tier.DANGER;
            if (value >= t1) return Tier.DISCOMFORT;
            return Tier.OK;
        }
        // In descending mode the comparisons are strict. For example, with (10, 5, 0), a value of
        // exactly 5 is DISCOMFORT and 4.9 is DANGER. A NaN value fails every comparison and gives
        // OK in both modes.
        if (value < t3) return Tier.CRITICAL;
        if (value < t2) return Tier.DANGER;
        if (value < t1) return Tier.DISCOMFORT;
        return Tier.OK;
    }

    /** Position relative \[0,1] de {@code value} entre {@code t1} et {@code t3} (0 quand t3 == t1). */
    public double fraction(double value) {
        double span = t3 - t1;
        if (span == 0) {
            return 0;
        }
        // In descending mode the span is negative, so the fraction still rises as the value gets
        // worse. For example, with (10, 5, 0), a value of 2.5 gives 0.75.
        double f = (value - t1) / span;
        return Math.max(0, Math.min(1, f));
    }
}
