// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.PanicGoal, written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.function.Function;

import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.PathfinderMob;

public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    private final Function<PathfinderMob, TagKey<DamageType>> panicCausingDamageTypes;
    public PanicGoal(PathfinderMob mob, double speed) { this(mob, speed, m -> null); }
    public PanicGoal(PathfinderMob mob, double speed, Function<PathfinderMob, TagKey<DamageType>> causes) {
        this.mob = mob; this.speedModifier = speed; this.panicCausingDamageTypes = causes; setFlags(java.util.EnumSet.of(Flag.MOVE));
    }
    public <T extends PathfinderMob> PanicGoal(T mob, double speed, TagKey<DamageType> causes) { this(mob, speed, m -> causes); }
    @Override
    public boolean canUse() { return false; }
    /**
     * canUse and isRunning always give false here, so the mob never flees after damage as in
     * Minecraft.
     */
    public boolean isRunning() { return false; }
}
