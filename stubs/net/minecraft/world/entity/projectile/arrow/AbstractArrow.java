// Stand-in for Minecraft's net.minecraft.world.entity.projectile.arrow.AbstractArrow, written from the mod's callers.
package net.minecraft.world.entity.projectile.arrow;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** An arrow-like projectile: flies under gravity, hits the first entity on its path, sticks in blocks. */
public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
    public Pickup pickup = Pickup.DISALLOWED;
    private byte pierceLevel;
    private double baseDamage = 2.0;
    protected boolean inGround;
    protected int inGroundTime;
    private ItemStack pickupItemStack = ItemStack.EMPTY;
    private ItemStack firedFromWeapon;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level, ItemStack pickup, ItemStack firedFrom) {
        this(type, level);
        this.pickupItemStack = pickup.copy();
        this.firedFromWeapon = firedFrom == null ? null : firedFrom.copy();
        setPos(x, y, z);
    }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickup, ItemStack firedFrom) {
        this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickup, firedFrom);
        setOwner(owner);
        this.pickup = owner instanceof net.minecraft.world.entity.player.Player ? Pickup.ALLOWED : Pickup.DISALLOWED;
    }

    public byte getPierceLevel() { return pierceLevel; }
    public void setPierceLevel(byte level) { pierceLevel = level; }
    public double getBaseDamage() { return baseDamage; }
    public void setBaseDamage(double d) { baseDamage = d; }
    public boolean isInGround() { return inGround; }
    protected ItemStack getPickupItem() { return pickupItemStack.copy(); }
    protected ItemStack getDefaultPickupItem() { return ItemStack.EMPTY; }
    public ItemStack getPickupItemStackOrigin() { return pickupItemStack.isEmpty() ? getDefaultPickupItem() : pickupItemStack; }
    public ItemStack getWeaponItem() { return firedFromWeapon; }
    protected SoundEvent getDefaultHitGroundSoundEvent() { return null; }
    protected void doPostHurtEffects(LivingEntity target) { }

    /**
     * This stub picks the entity nearest the start whose widened box meets the swept box, rather
     * than tracing a ray along the path as Minecraft does.
     */
    protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        AABB sweep = getBoundingBox().expandTowards(to.subtract(from)).inflate(1.0);
        List<Entity> found = level().getEntitiesOfClass(Entity.class, sweep, this::canHitEntity);
        Entity best = null;
        double bestD = Double.MAX_VALUE;
        for (Entity e : found) {
            AABB box = e.getBoundingBox().inflate(0.3);
            if (!box.intersects(getBoundingBox().expandTowards(to.subtract(from)))) continue;
            double d = from.distanceToSqr(e.position());
            if (d < bestD) { bestD = d; best = e; }
        }
        return best == null ? null : new EntityHitResult(best);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        Entity owner = getOwner();
        // No random critical bonus is added, unlike Minecraft, which adds extra damage for
        // critical arrows.
        float dmg = (float) Math.ceil(Math.max(getDeltaMovement().length() * baseDamage, 0.0));
        if (level() instanceof ServerLevel sl && target.hurtServer(sl, damageSources().arrow(this, owner == null ? this : owner), dmg)) {
            if (target instanceof LivingEntity living) doPostHurtEffects(living);
            // Pierced targets are not recorded and the pierce level never drops, unlike Minecraft,
            // which tracks pierced entities and stops after pierce level plus one.
            if (pierceLevel <= 0) discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1));
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        // This stub plays no sound and keeps the pierce level, unlike Minecraft, which plays the
        // hit-ground sound and resets piercing.
        inGround = true;
        setDeltaMovement(Vec3.ZERO);
    }

    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            inGroundTime++;
            if (inGroundTime >= 1200) discard();
            return;
        }
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        Vec3 to = from.add(motion);
        EntityHitResult hit = findHitEntity(from, to);
        if (hit != null) { onHit(hit); if (isRemoved()) return; }
        move(MoverType.SELF, motion);
        if (horizontalCollision || verticalCollision) {
            BlockPos at = BlockPos.containing(to.x, to.y, to.z);
            onHit(new BlockHitResult(position(), Direction.getApproximateNearest(motion.x, motion.y, motion.z).getOpposite(), at, false));
            return;
        }
        double drag = isInWater() ? 0.6 : 0.99;
        setDeltaMovement(getDeltaMovement().scale(drag).add(0.0, isNoGravity() ? 0.0 : -0.05, 0.0));
        if (tickCount > 1200) discard();
    }
}
