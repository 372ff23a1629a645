package com.garterix.boating;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

/**
 * Contrat commun des navires du module : facteurs de vitesse et de virement, reduits
 * quand le pilote n'a pas de pagaie en main.
 */
public interface Watercraft {

    /** Facteur de vitesse a mains nues, sans pagaie. */
    public static final double BARE_HANDS = 0.35;

    /** Facteur de virement a mains nues, sans pagaie. */
    public static final double BARE_HANDS_TURN = 0.6;

    /** Facteur de vitesse (x la vitesse vanilla) : le radeau est lent, la pirogue plus vive. */
    double speed();

    /** Facteur de virement : 1 = vanilla, plus petit = moins réactif (le radeau vire tard). */
    double turning();

    /** Le facteur de vitesse retenu pour un bateau, selon son pilote. */
    static double thrust(AbstractBoat boat) {
        // Boats outside this module keep their vanilla factor of 1.0.
        return boat instanceof Watercraft craft
                ? craft.speed() * (Watercraft.paddling(boat.getControllingPassenger()) ? 1.0 : BARE_HANDS)
                : 1.0;
    }

    /** Le facteur de virement retenu pour un bateau, selon son pilote. */
    static double turnFactor(AbstractBoat boat) {
        return boat instanceof Watercraft craft
                ? craft.turning() * (Watercraft.paddling(boat.getControllingPassenger()) ? 1.0 : BARE_HANDS_TURN)
                : 1.0;
    }

    /** Rapproche l'angle de la commande en proportion du facteur de virement. */
    static float steer(float previous, float commanded, double turning) {
        // Linear interpolation: with turning 0.5, going from 0 toward a command of 90 gives 45
        // this tick.
        return previous + (float) ((commanded - previous) * turning);
    }

    /** Vrai si l'entite est un joueur tenant une pagaie, dans l'une ou l'autre main. */
    static boolean paddling(Entity entity) {
        // Either hand works; a non-player or missing pilot counts as no paddle.
        return entity instanceof Player player
                && (player.getMainHandItem().is(BoatingItems.PADDLE.get())
                    || player.getOffhandItem().is(BoatingItems.PADDLE.get()));
    }
}
