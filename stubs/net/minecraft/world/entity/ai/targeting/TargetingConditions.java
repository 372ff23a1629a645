// Stand-in for Minecraft's net.minecraft.world.entity.ai.targeting.TargetingConditions, written from the mod's callers.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions {
    @FunctionalInterface
    public interface Selector {
        boolean test(LivingEntity target, ServerLevel level);
    }
    private final boolean isCombat;
    private double range = -1.0;
    private Selector selector;
    private TargetingConditions(boolean combat) { this.isCombat = combat; }
    public static TargetingConditions forCombat() { return new TargetingConditions(true); }
    public static TargetingConditions forNonCombat() { return new TargetingConditions(false); }
    public TargetingConditions range(double r) { range = r; return this; }
    public TargetingConditions selector(Selector s) { selector = s; return this; }
    /**
     * Both are no-ops because test never checks sight or invisibility, which Minecraft's does.
     */
    public TargetingConditions ignoreLineOfSight() { return this; }
    public TargetingConditions ignoreInvisibilityTesting() { return this; }
    public boolean test(ServerLevel level, LivingEntity source, LivingEntity target) {
        if (source == target || !target.isAlive() || target.isSpectator()) return false;
        // Plain range here; Minecraft scales it by the target's visibility, with a floor of 2.
        if (range > 0 && source != null && source.distanceToSqr(target) > range * range) return false;
        return selector == null || selector.test(target, level);
    }
}
