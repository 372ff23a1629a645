// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ThrowableProjectile, written from the mod's callers.
package net.minecraft.world.entity.projectile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** A thrown projectile: flies under light gravity and hits the first entity or block on its path. */
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity owner, Level level) {
        this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level);
        setOwner(owner);
    }
    protected double getDefaultGravity() { return 0.03; }

    @Override
    public void tick() {
        super.tick();
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        // This stub picks the nearest entity in a swept box widened by 0.3, not by tracing the
        // motion as Minecraft does, so a target beside the path can be hit.
        AABB sweep = getBoundingBox().expandTowards(motion).inflate(0.3);
        List<Entity> found = level().getEntitiesOfClass(Entity.class, sweep, this::canHitEntity);
        Entity best = null;
        double bestD = Double.MAX_VALUE;
        for (Entity e : found) { double d = from.distanceToSqr(e.position()); if (d < bestD) { bestD = d; best = e; } }
        if (best != null) { onHit(new EntityHitResult(best)); if (isRemoved()) return; }
        move(MoverType.SELF, motion);
        if (horizontalCollision || verticalCollision) {
            Vec3 to = from.add(motion);
            onHit(new BlockHitResult(position(), Direction.getApproximateNearest(motion.x, motion.y, motion.z).getOpposite(),
                    BlockPos.containing(to.x, to.y, to.z), false));
            if (isRemoved()) return;
        }
        double drag = isInWater() ? 0.8 : 0.99;
        setDeltaMovement(getDeltaMovement().scale(drag).add(0.0, isNoGravity() ? 0.0 : -getDefaultGravity(), 0.0));
        if (tickCount > 1200) discard();
    }
}
