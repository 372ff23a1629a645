package com.garterix.boating;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

/**
 * Le chemin maritime d'un joueur. Il ne s'ajoute des blocs que s'il est assis dans un navire
 * BR, que le navire est a l'eau et que le pas est court : une teleportation, une barque
 * vanilla et un trajet hors de l'eau ne comptent pas.
 */
public final class Voyage {

    /**
     * Per-player state for one boat: last position, a fractional remainder not yet counted,
     * distance this ride, and whether the reminder was sent.
     */
    private static final class Ride {
        private final UUID boat;
        private double x;
        private double z;
        private double fraction;
        private double distance;
        private boolean reminded;

        private Ride(AbstractBoat boat) {
            this.boat = boat.getUUID();
            this.x = boat.getX();
            this.z = boat.getZ();
        }
    }

    /** Au-dela, c'est une teleportation : on ne le compte pas. */
    public static final double TELEPORT = 4.0;

    /** Le premier bloc. */
    public static final int AFLOAT = 1;
    /** Les cinq cents blocs. */
    public static final int VOYAGE = 500;

    /**
     * Distance parcourue sans pagaie apres laquelle le pilote recoit un rappel, une fois par trajet.
     */
    public static final double PADDLE_REMINDER = 6.0;

    /**
     * Server-side only and kept in memory; cleared when the player dismounts, changes boat or
     * leaves.
     */
    private static final Map<UUID, Ride> RIDES = new HashMap<>();

    private Voyage() {}

    /** A chaque tic : accumule les blocs des joueurs assis dans un navire a flot. */
    public static void tick(ServerPlayer player) {
        // On ne suit que les joueurs assis dans un navire BR.
        if (!(player.getVehicle() instanceof AbstractBoat boat && boat instanceof Watercraft)) {
            // Dismounting ends the ride, so a later ride starts fresh and can send the reminder
            // again.
            RIDES.remove(player.getUUID());
            return;
        }
        Ride ride = RIDES.get(player.getUUID());
        // The first tick in a boat, or in a different boat, only sets the starting point; no
        // distance is counted yet.
        if (ride == null || !ride.boat.equals(boat.getUUID())) {
            RIDES.put(player.getUUID(), new Ride(boat));
            return;
        }
        double dx = boat.getX() - ride.x;
        double dz = boat.getZ() - ride.z;
        // The position is updated even for steps that are skipped, so a teleport does not count
        // later as one long step.
        ride.x = boat.getX();
        ride.z = boat.getZ();
        double step = Math.sqrt(dx * dx + dz * dz);
        // Un saut trop long (teleportation) ou un pas hors de l'eau ne compte pas.
        if (step >= TELEPORT || !afloat(boat)) {
            return;
        }
        ride.distance += step;
        ride.fraction += step;
        // Example: 0.7 + 0.6 = 1.3 gives 1 block now and carries 0.3 forward.
        int whole = (int) Math.floor(ride.fraction);
        if (whole > 0) {
            ride.fraction -= whole;
            add(player, whole);
        }
        // Le rappel ne vise que le pilote, jamais un passager.
        if (!ride.reminded && boat.getControllingPassenger() == player
                && !Watercraft.paddling(player) && ride.distance > PADDLE_REMINDER) {
            ride.reminded = true;
            player.sendOverlayMessage(
                    Component.translatable("message.brutally_realistic.boating.no_paddle"));
        }
    }

    /** Ajoute des blocs au chemin, declenche les jalons et renvoie le total. */
    public static int add(ServerPlayer player, int blocks) {
        // The sum is done in long and clamped, so it never overflows past Integer.MAX_VALUE;
        // negative input adds nothing.
        int total = (int) Math.min(Integer.MAX_VALUE,
                (long) blocks(player) + Math.max(0, blocks));
        BoatingAttachments.VOYAGE.set(player, total);
        // Triggers fire on every addition once the threshold is reached, not only the first time.
        if (total >= AFLOAT) {
            BoatingTriggers.AFLOAT.get().trigger(player);
        }
        if (total >= VOYAGE) {
            BoatingTriggers.VOYAGE.get().trigger(player);
        }
        return total;
    }

    /** Blocs parcourus sur l'eau, toutes sorties confondues. */
    public static int blocks(Player player) {
        // A negative stored value is read as 0.
        return Math.max(0, BoatingAttachments.VOYAGE.get(player));
    }

    /** Vrai si de l'eau se trouve juste au-dessus du bas du navire. */
    public static boolean afloat(Entity boat) {
        // Checks the block 0.1 above the boat's base, so a boat beached on land does not count.
        BlockPos under = BlockPos.containing(boat.getX(), boat.getY() + 0.1, boat.getZ());
        return boat.level().getFluidState(under).is(FluidTags.WATER);
    }

    /** Oublie le trajet en cours d'un joueur qui quitte. */
    public static void forget(ServerPlayer player) {
        RIDES.remove(player.getUUID());
    }
}
