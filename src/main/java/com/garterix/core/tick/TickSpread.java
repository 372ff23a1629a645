package com.garterix.core.tick;

/**
 * Répartition déterministe de la charge dans le temps.
 *
 * <p>Au lieu que tous les cas tombent sur le même tick, on décale chacun avec
 * un écart de phase dérivé d'un hash pour étaler le travail sur la période.
 */
public final class TickSpread {

    private TickSpread() {
    }

    /**
     * @param hash   identité stable servant à l'écart (sa phase)
     * @param tick   le tick de jeu courant
     * @param period le nombre de ticks entre deux exécutions
     * @return {@code true} si ce cas doit s'exécuter maintenant
     */
    public static boolean shouldRun(int hash, long tick, int period) {
        // A period of 0 or a negative period is treated as running every tick, which avoids
        // floorMod by zero.
        if (period <= 1) {
            return true;
        }
        // floorMod keeps the offset in [0, period) even when the hash is negative. For example,
        // hash -7 with period 20 gives offset 13, so the task runs on ticks 7, 27, 47, and so on.
        int offset = Math.floorMod(hash, period);
        return Math.floorMod(tick + offset, period) == 0;
    }

    public static boolean shouldRun(int hash, long tick, TickRate rate) {
        return shouldRun(hash, tick, rate.period());
    }
}
