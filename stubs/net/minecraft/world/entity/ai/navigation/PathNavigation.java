// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation, written from the mod's callers.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Straight-line navigation: keeps a wanted point and steps the mob toward it each tick, without path finding. */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 target;
    private Entity targetEntity;
    private double speedModifier;
    private boolean canFloat;

    protected PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    /**
     * Always true here; Minecraft returns false when no path is found.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z); targetEntity = null; speedModifier = speed; return true;
    }
    public boolean moveTo(double x, double y, double z, int accuracy, double speed) { return moveTo(x, y, z, speed); }
    public boolean moveTo(Entity entity, double speed) {
        if (entity == null) return false;
        targetEntity = entity; target = entity.position(); speedModifier = speed; return true;
    }
    public void stop() { target = null; targetEntity = null; }
    public boolean isDone() { return target == null; }
    public boolean isInProgress() { return target != null; }
    /**
     * Never stuck here, unlike Minecraft, which reports when progress stalls.
     */
    public boolean isStuck() { return false; }
    public void setSpeedModifier(double speed) { speedModifier = speed; }
    public BlockPos getTargetPos() { return target == null ? null : BlockPos.containing(target.x, target.y, target.z); }
    public void setCanFloat(boolean b) { canFloat = b; }
    public boolean canFloat() { return canFloat; }
    public void recomputePath() { }
    /**
     * Always true here; Minecraft requires a solid block below the position.
     */
    public boolean isStableDestination(BlockPos pos) { return true; }

    public void tick() {
        if (target == null) return;
        if (targetEntity != null) {
            if (!targetEntity.isAlive()) { stop(); return; }
            target = targetEntity.position();
        }
        double dx = target.x - mob.getX(), dz = target.z - mob.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        double reach = Math.max(0.5, mob.getBbWidth() / 2.0 + 0.5);
        if (dist <= reach) { if (targetEntity == null) stop(); return; }
        double step = Math.min(dist, mob.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED) * speedModifier);
        mob.setYRot((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
        mob.move(net.minecraft.world.entity.MoverType.SELF, new Vec3(dx / dist * step, 0.0, dz / dist * step));
        // Jump speed is set directly here, while Minecraft's navigation leaves movement to the
        // mob's move and jump controls.
        if (mob.horizontalCollision && mob.onGround()) mob.setDeltaMovement(mob.getDeltaMovement().x, 0.42, mob.getDeltaMovement().z);
    }
}
