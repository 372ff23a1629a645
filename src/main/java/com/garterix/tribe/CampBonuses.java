package com.garterix.tribe;

import com.garterix.body.BodyTicker;
import com.garterix.body.effect.BodyEffects;
import com.garterix.downed.DownedHandler;
import com.garterix.sleep.SleepTriggers;
import com.garterix.tribe.block.CentralFirepitBlockEntity;
import com.garterix.tribe.block.SeatEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * The camp benefits, evaluated once per player per second:
 *
 * <ul>
 *   <li>Inside the home camp zone: the {@code camp_comfort} effect.</li>
 *   <li>Fatigue recovery in the home camp near a <em>lit</em> firepit, for players not sleeping,
 *       and while sitting on a seat.</li>
 *   <li>{@link #healingMultiplier Healing} and {@link #reviveMultiplier revive} multipliers while
 *       comfortable.</li>
 *   <li>{@link DownedHandler#addTime Extra downed time} with a tribemate within 16 blocks (once per
 *       downed episode).</li>
 *   <li>A sleeper near a lit firepit with a tribemate awake counts for the {@code camp_watch} sleep
 *       factor.</li>
 * </ul>
 */
public final class CampBonuses {
    private CampBonuses() {
    }

    /** Range of a lit firepit for the camp bonuses. */
    public static final double FIREPIT_RADIUS = 8.0;
    /** Passive fatigue recovery in a comfortable spot. */
    public static final float FATIGUE_PER_SECOND = 0.05f;
    /** Healing multiplier for a comfortable player. */
    public static final float HEALING_MULTIPLIER = 1.1f;
    /** Revive-time multiplier for a comfortable healer. */
    public static final float REVIVE_MULTIPLIER = 0.8f;
    /** Downed time added when a tribemate is nearby. */
    public static final int DOWNED_BONUS_TICKS = 600;

    /**
     * Players already given the downed bonus this episode; cleared when they are no longer downed,
     * when they leave, or on clear().
     */
    private static final Set<UUID> DOWNED_BONUS_GIVEN = new HashSet<>();

    /** Whether this player currently enjoys camp comfort (in their home camp). */
    public static boolean comfortable(ServerPlayer player) {
        // Comfort is read from the effect that secondTick applies, so it lags the player's
        // position by up to one second.
        return TribeConfig.ENABLED.isTrue()
                && player.hasEffect(BodyEffects.holder(TribeEffects.CAMP_COMFORT));
    }

    /** Whether {@code pos} lies in any camp. */
    public static boolean boosted(ServerLevel level, BlockPos pos) {
        return CampZone.inAnyCamp(level, pos);
    }

    /** Healing multiplier for this player (>1 only while comfortable). */
    public static double healingMultiplier(ServerPlayer player) {
        return comfortable(player) ? HEALING_MULTIPLIER : 1.0;
    }

    /** Revive-time multiplier for {@code healer}: 0.8× while that healer is comfortable. */
    public static double reviveMultiplier(ServerPlayer healer) {
        return comfortable(healer) ? REVIVE_MULTIPLIER : 1.0;
    }

    public static void secondTick(ServerPlayer player) {
        if (!TribeConfig.ENABLED.isTrue() || player.isSpectator()) {
            // Removes a leftover comfort effect when tribes are disabled or the player turns
            // spectator.
            BodyEffects.applyBoolean(player, TribeEffects.CAMP_COMFORT, false, 0);
            return;
        }
        ServerLevel level = player.level();

        boolean inCamp = CampZone.inCamp(player);
        BodyEffects.applyBoolean(player, TribeEffects.CAMP_COMFORT, inCamp, 0);

        // Looked up once and shared by both the fatigue and watchman steps.
        CentralFirepitBlockEntity fire = CampZone.litFirepitWithin(level, player.blockPosition(), FIREPIT_RADIUS);
        // Fire recovery needs the player's own home camp, a lit firepit within 8 blocks and being
        // awake; 0.05 per second adds 3 fatigue a minute.
        if (inCamp && fire != null && !player.isSleeping()) BodyTicker.adjustFatigue(player, -FATIGUE_PER_SECOND);

        // Sitting on a seat recovers fatigue.
        if (player.getVehicle() instanceof SeatEntity) {
            // Seat recovery of 0.15 per second stacks with the fire bonus and does not need a
            // camp.
            BodyTicker.adjustFatigue(player, -0.15f);
        }

        // Watchman post: awake near a lit firepit with a sleeping tribemate nearby.
        if (fire != null && !player.isSleeping()) {
            for (ServerPlayer mate : TribeManager.membersNear(player, FIREPIT_RADIUS)) {
                if (mate.isSleeping()) {
                    // One trigger per second is enough, however many mates are asleep.
                    SleepTriggers.WATCHMAN.get().trigger(player);
                    break;
                }
            }
        }

        // Extra downed time with a tribemate nearby, once per downed state.
        if (DownedHandler.isDowned(player)) {
            // The set entry limits the bonus to once per downed episode; without it 600 ticks
            // would be added every second while a mate stays near.
            if (!DOWNED_BONUS_GIVEN.contains(player.getUUID())
                    && !TribeManager.membersNear(player, 16.0).isEmpty()) {
                DOWNED_BONUS_GIVEN.add(player.getUUID());
                DownedHandler.addTime(player, DOWNED_BONUS_TICKS);
            }
        } else {
            // Leaving the downed state re-arms the bonus for the next episode.
            DOWNED_BONUS_GIVEN.remove(player.getUUID());
        }
    }

    /** The {@code camp_watch} predicate for one sleeper: a lit central firepit (this tribe or not) nearby + a member awake. */
    public static boolean campFactor(ServerPlayer sleeper) {
        if (!TribeConfig.ENABLED.isTrue()) return false;
        // Any lit central firepit counts, whichever tribe owns it.
        if (CampZone.litFirepitWithin(sleeper.level(), sleeper.blockPosition(), FIREPIT_RADIUS) == null) return false;
        for (ServerPlayer mate : TribeManager.membersNear(sleeper, FIREPIT_RADIUS)) {
            if (!mate.isSleeping()) return true;
        }
        return false;
    }

    /**
     * Drops the player's entry so the set does not keep UUIDs of players who have left.
     */
    public static void onLeave(ServerPlayer player) {
        DOWNED_BONUS_GIVEN.remove(player.getUUID());
    }

    public static void clear() {
        DOWNED_BONUS_GIVEN.clear();
    }
}
