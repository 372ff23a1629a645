/*
 * Pure numeric rules for the downed state, measured in game ticks at 20 per second: bleed-out
 * length, repeat detection, revive time and HUD values derived from the remaining ticks.
 */
package com.garterix.downed;

import com.garterix.core.tier.Tier;

/**
 * Pure constants and formulas, no Minecraft references.
 */
public final class DownedMath {
    private DownedMath() {}

    public static final int TICKS_PER_DAMAGE = 100;
    public static final int CRITICAL_TICKS = 600;

    public static int initialTicks(int baseSeconds, int bleedingLevel, int penaltyPerLevel,
                                   boolean coldDanger, boolean coldCritical,
                                   boolean thirstCritical, boolean repeat, double repeatMultiplier,
                                   int minSeconds, int maxSeconds) {
        // Example: base 90, bleeding level 2 at 10 per level gives 70; cold danger brings it to
        // 10; a repeat at 0.5 gives 5; a 15 minimum lifts it to 15, which returns 300 ticks.
        double seconds = baseSeconds - penaltyPerLevel * (double) Math.max(0, bleedingLevel);
        if (coldCritical) {
            seconds -= 90;
        } else if (coldDanger) {
            seconds -= 60;
        }
        if (thirstCritical) {
            seconds -= 30;
        }
        if (repeat) {
            seconds *= repeatMultiplier;
        }
        seconds = Math.max(minSeconds, Math.min(maxSeconds, seconds));
        return (int) Math.round(seconds * 20);
    }

    public static boolean isRepeat(long lastDownTime, long now, int windowMinutes) {
        // A negative lastDownTime, as in FRESH, never counts as a repeat, and neither does a zero
        // window; one minute is 1200 ticks.
        return lastDownTime >= 0 && windowMinutes > 0 && (now - lastDownTime) <= windowMinutes * 1200L;
    }

    public static int damageTicks(float amount) {
        return Math.round(Math.max(0F, amount) * TICKS_PER_DAMAGE);
    }

    public static int reviveTicks(double baseSeconds, int healingLevel) {
        // The healing level is clamped to 0..10. A base of 5 s at level 5 gives 100 * 0.6 = 60
        // ticks, and the result is never below 20.
        double factor = 1.0 - 0.08 * Math.max(0, Math.min(10, healingLevel));
        return (int) Math.max(20, Math.round(baseSeconds * 20 * factor));
    }

    public static Tier tier(boolean downed, int ticks, int cooldownTicks) {
        if (downed) {
            return ticks <= CRITICAL_TICKS ? Tier.CRITICAL : Tier.DANGER;
        }
        return cooldownTicks > 0 ? Tier.DISCOMFORT : Tier.OK;
    }

    public static float vignetteAlpha(int ticks, int initialTicks) {
        if (initialTicks <= 0) {
            return 1.0F;
        }
        // With 300 of 1200 ticks left this gives 0.75; a zero initial time gives full strength.
        return Math.max(0F, Math.min(1F, 1.0F - (float) ticks / initialTicks));
    }

    public static int heartbeatIntervalTicks(int ticks, int initialTicks) {
        float progress = initialTicks <= 0 ? 0F : Math.max(0F, Math.min(1F, (float) ticks / initialTicks));
        // A full timer gives a beat every 24 ticks, an empty one every 8.
        return 8 + Math.round(16.0F * progress);
    }

    public static double crawlSpeedMultiplier(int fracturedLegs) {
        if (fracturedLegs >= 2) {
            return 0.0;
        }
        return fracturedLegs == 1 ? 0.1 : 0.2;
    }

    public static boolean isCloseCall(int ticksLeft) {
        // 200 ticks is 10 seconds.
        return ticksLeft < 200;
    }
}
