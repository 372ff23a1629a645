// Stand-in for Minecraft's net.minecraft.world.attribute.BedRule, written from the mod's callers.
package net.minecraft.world.attribute;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Whether a bed can be slept in here: always, only when dark, or never (with the problem reported). */
public record BedRule(Rule sleep, boolean explodes) {
    public enum Rule { ALWAYS, WHEN_DARK, NEVER }

    public static final BedRule CAN_SLEEP_WHEN_DARK = new BedRule(Rule.WHEN_DARK, false);
    public static final BedRule EXPLODES = new BedRule(Rule.NEVER, true);

    public boolean canSleep(Level level) {
        return switch (sleep) {
            case ALWAYS -> true;
            case WHEN_DARK -> level.isDarkOutside();
            case NEVER -> false;
        };
    }

    public Player.BedSleepingProblem asProblem() {
        return explodes ? Player.BedSleepingProblem.NOT_SAFE : Player.BedSleepingProblem.OTHER_PROBLEM;
    }
}
