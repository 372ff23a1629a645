// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.ResetUniversalAngerTargetGoal, written from the mod's callers.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class ResetUniversalAngerTargetGoal<T extends Mob & NeutralMob> extends Goal {
    private final T mob;
    private final boolean alertOthersOfSameType;
    public ResetUniversalAngerTargetGoal(T mob, boolean alertOthers) { this.mob = mob; this.alertOthersOfSameType = alertOthers; }
    /**
     * Always false, so the goal never runs, unlike Minecraft's.
     */
    @Override
    public boolean canUse() { return false; }
}
