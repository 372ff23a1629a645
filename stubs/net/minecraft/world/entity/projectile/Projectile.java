// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile, written from the mod's callers.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;
    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }
    /**
     * The inaccuracy argument is ignored here, unlike Minecraft, which adds a random spread scaled
     * by it to the direction.
     */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double len = Math.sqrt(x * x + y * y + z * z);
        if (len == 0) return;
        Vec3 v = new Vec3(x / len * velocity, y / len * velocity, z / len * velocity);
        setDeltaMovement(v);
        double h = Math.sqrt(v.x * v.x + v.z * v.z);
        setYRot((float) (Math.atan2(v.x, v.z) * 180.0 / Math.PI));
        setXRot((float) (Math.atan2(v.y, h) * 180.0 / Math.PI));
        yRotO = getYRot(); xRotO = getXRot();
    }
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float r = (float) (Math.PI / 180.0);
        double x = -Math.sin(yRot * r) * Math.cos(xRot * r);
        double y = -Math.sin((xRot + roll) * r);
        double z = Math.cos(yRot * r) * Math.cos(xRot * r);
        shoot(x, y, z, velocity, inaccuracy);
        Vec3 m = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(m.x, shooter.onGround() ? 0.0 : m.y, m.z));
    }
    protected void onHit(net.minecraft.world.phys.HitResult result) {
        if (result instanceof net.minecraft.world.phys.EntityHitResult e) onHitEntity(e);
        else if (result instanceof net.minecraft.world.phys.BlockHitResult b) onHitBlock(b);
    }
    protected void onHitEntity(net.minecraft.world.phys.EntityHitResult result) { }
    protected void onHitBlock(net.minecraft.world.phys.BlockHitResult result) { }
    protected boolean canHitEntity(Entity target) {
        return target.isAlive() && target.isPickable() && !target.isSpectator() && target != owner && !(owner != null && target == owner.getVehicle());
    }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected void readAdditionalSaveData(ValueInput input) { }
    /**
     * Nothing is saved in this stub, unlike Minecraft, which writes the owner and the projectile's
     * shot state with the entity.
     */
    @Override protected void addAdditionalSaveData(ValueOutput output) { }
}
