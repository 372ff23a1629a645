/*
 * Once per in-game day, during a dusk window, an alpha wolf that has no target and is not sitting
 * howls for 40 ticks while looking upward. The day number stored on the wolf blocks a second howl
 * that day. Starting the howl fires the HOWLS trigger for server players within 64 blocks and
 * schedules delayed howls for pack members within 24 blocks. howl is static, so code outside the
 * goal can make any wild wolf howl.
 */
package com.garterix.fauna.ai;

import com.garterix.core.event.Hooks;
import com.garterix.fauna.FaunaSounds;
import com.garterix.fauna.FaunaTriggers;
import com.garterix.fauna.entity.WildWolfEntity;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Hurlement du crépuscule : une fois par jour, l'alpha sans cible et non assis
 * hurle, et les membres de sa meute proches répondent.
 */
public class HowlGoal extends Goal {
    /** Rayon d'écoute de l'appel. */
    public static final double HOWL_RANGE = 64.0;
    private static final long DUSK_START = 12500;
    private static final long DUSK_END = 13500;

    private final WildWolfEntity wolf;
    private int howlTicks;

    public HowlGoal(WildWolfEntity wolf) {
        this.wolf = wolf;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!wolf.isAlpha() || wolf.getTarget() != null || wolf.isInSittingPose()) {
            return false;
        }
        // Time of day is the clock modulo 24000, and the day is the floor division. For example,
        // clock 36600 gives time 12600 on day 1, inside the 12500 to 13500 window.
        long time = wolf.level().getDefaultClockTime() % 24000;
        long day = Math.floorDiv(wolf.level().getDefaultClockTime(), 24000);
        return time >= DUSK_START && time <= DUSK_END && wolf.lastHowlDay() != day;
    }

    @Override
    public boolean canContinueToUse() {
        return howlTicks > 0;
    }

    @Override
    public void start() {
        howlTicks = 40;
        // The day is recorded as the howl starts, so canUse fails for the rest of that day once
        // this run ends.
        wolf.setLastHowlDay(Math.floorDiv(wolf.level().getDefaultClockTime(), 24000));
        howl(wolf);
        if (wolf.level() instanceof ServerLevel sl) {
            // Avancement pour les joueurs à portée d'écoute.
            for (ServerPlayer player : sl.getEntitiesOfClass(ServerPlayer.class,
                    wolf.getBoundingBox().inflate(HOWL_RANGE))) {
                // The search box is grown by 64 blocks on each side, so players near its corners
                // are farther than 64 blocks.
                FaunaTriggers.HOWLS.get().trigger(player);
            }
            for (WildWolfEntity member : sl.getEntitiesOfClass(WildWolfEntity.class,
                    wolf.getBoundingBox().inflate(24.0), w -> w != wolf && wolf.samePack(w))) {
                // nextInt(60) yields 0 to 59, so each member's delay is 20 to 79 ticks.
                member.scheduleHowl(20 + wolf.getRandom().nextInt(60));
            }
        }
    }

    @Override
    public void tick() {
        howlTicks--;
        // The wolf looks at a point 2 blocks above its own eyes, pointing its head skyward during
        // the howl.
        wolf.getLookControl().setLookAt(wolf.getX(), wolf.getEyeY() + 2.0, wolf.getZ());
    }

    /** Hurle et diffuse le bruit lointain. */
    public static void howl(WildWolfEntity wolf) {
        // A null player means every nearby player hears the sound. The pitch ranges from 0.9 to
        // 1.1, and volume 4.0 gives the wider variable range.
        wolf.level().playSound(null, wolf.getX(), wolf.getY(), wolf.getZ(),
                FaunaSounds.WOLF_HOWL.get(), SoundSource.HOSTILE,
                4.0F, 0.9F + wolf.getRandom().nextFloat() * 0.2F);
        if (wolf.level() instanceof ServerLevel sl) {
            // Only on the server, LOUD_NOISE listeners receive the level, the wolf's position,
            // 16.0 and the tag "howl".
            Hooks.LOUD_NOISE.invoke(h -> h.onNoise(sl, wolf.position(), 16.0, "howl"));
        }
    }
}
