/*
 * Applies sleep deprivation and micro-sleeps to a player based on fatigue; secondTick drives this
 * once a second. Fatigue decides whether the deprivation effect is on and at which level, and at
 * 80 or more it fires the ROUGH_NIGHT trigger on every call. From 75 fatigue, while the player is
 * awake, a per-player countdown held in a static map schedules micro-sleeps. The map entry is
 * dropped whenever the conditions fail, on leave, and on clear.
 */
package com.garterix.sleep.deprivation;

import com.garterix.body.BodyAttachments;
import com.garterix.body.BodyConfig;
import com.garterix.body.effect.BodyEffects;
import com.garterix.platform.PlatformServices;
import com.garterix.sleep.SleepConfig;
import com.garterix.sleep.SleepEffects;
import com.garterix.sleep.SleepTriggers;
import com.garterix.sleep.network.MicroSleepPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class Deprivation {
    public static final float DEPRIVED_I = 60f;
    public static final float DEPRIVED_II = 80f;

    public static final float MICRO_SLEEP_FATIGUE = 75f;
    public static final int MICRO_SLEEP_TICKS = 30;

    private static final int FIRST_DELAY_SECONDS = 60;
    private static final int PERIOD_SECONDS = 90;

    /**
     * Seconds left until each player's next micro-sleep; an entry exists only while the player is
     * at or above MICRO_SLEEP_FATIGUE and awake.
     */
    private static final Map<UUID, Integer> NEXT_MICRO_SLEEP = new HashMap<>();

    private Deprivation() {
    }

    /**
     * Runs once a second: level I from {@link #DEPRIVED_I}, level II from {@link #DEPRIVED_II},
     * and micro-sleeps from {@link #MICRO_SLEEP_FATIGUE} while awake.
     */
    public static void secondTick(ServerPlayer player) {
        if (!SleepConfig.ENABLED.isTrue() || !BodyConfig.ENABLED.isTrue() || !BodyConfig.FATIGUE_ENABLED.isTrue()
                || player.isCreative() || player.isSpectator()) {
            // Passes false for the effect and drops the countdown, so a later return starts over
            // with a new first delay.
            BodyEffects.applyBoolean(player, SleepEffects.SLEEP_DEPRIVED, false, 0);
            NEXT_MICRO_SLEEP.remove(player.getUUID());
            return;
        }
        float fatigue = BodyAttachments.BODY.get(player).fatigue();
        // Example: fatigue 85 passes true and 1, fatigue 65 passes true and 0, and fatigue 50
        // passes false.
        BodyEffects.applyBoolean(player, SleepEffects.SLEEP_DEPRIVED, fatigue >= DEPRIVED_I, fatigue >= DEPRIVED_II ? 1 : 0);
        if (fatigue >= DEPRIVED_II) {
            SleepTriggers.ROUGH_NIGHT.get().trigger(player);
        }

        if (fatigue < MICRO_SLEEP_FATIGUE || player.isSleeping()) {
            NEXT_MICRO_SLEEP.remove(player.getUUID());
            return;
        }
        Integer countdown = NEXT_MICRO_SLEEP.get(player.getUUID());
        if (countdown == null) {
            // A countdown of N, from 60 to 119, fires on the Nth call after this one.
            NEXT_MICRO_SLEEP.put(player.getUUID(), FIRST_DELAY_SECONDS + player.getRandom().nextInt(FIRST_DELAY_SECONDS));
        } else if (countdown > 1) {
            NEXT_MICRO_SLEEP.put(player.getUUID(), countdown - 1);
        } else {
            // Next one in PERIOD_SECONDS, give or take 15 seconds.
            NEXT_MICRO_SLEEP.put(player.getUUID(), PERIOD_SECONDS - 15 + player.getRandom().nextInt(31));
            // The client is told to show the micro-sleep for 30 ticks; the Slowness at amplifier 4
            // lasts 10 ticks longer and is ambient, with no particles or icon.
            PlatformServices.NETWORK.sendToPlayer(player, new MicroSleepPayload(MICRO_SLEEP_TICKS));
            player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, MICRO_SLEEP_TICKS + 10, 4, true, false, false));
        }
    }

    public static void onLeave(ServerPlayer player) {
        NEXT_MICRO_SLEEP.remove(player.getUUID());
    }

    public static void clear() {
        NEXT_MICRO_SLEEP.clear();
    }
}
