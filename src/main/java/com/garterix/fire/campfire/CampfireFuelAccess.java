package com.garterix.fire.campfire;

/** Accès aux champs ajoutés au block entity du feu de camp. */
public interface CampfireFuelAccess {
    /**
     * Burn time left in ticks; 0 or less means no stored combustion.
     */
    int br$getBurnTicks();

    void br$setBurnTicks(int ticks);

    /** Instant (gameTime) du début de la nuit en cours vue par le feu allumé, -1 si aucune. */
    long br$getNightStart();

    void br$setNightStart(long gameTime);

    /**
     * Set once a chimney was detected, so the trigger is not repeated.
     */
    boolean br$isChimneyAwarded();

    void br$setChimneyAwarded(boolean awarded);
}
