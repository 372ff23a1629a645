// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.boat.AbstractBoat, written from the mod's callers.
package net.minecraft.world.entity.vehicle.boat;

import java.util.function.Supplier;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Leashable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/** A boat: up to two passengers, the first one steers; the controls push it along its heading. */
public abstract class AbstractBoat extends Entity implements Leashable {
    private final Supplier<Item> dropItem;
    private float deltaRotation;
    private boolean inputLeft, inputRight, inputUp, inputDown;
    private Entity leashHolder;
    private float damage;

    protected AbstractBoat(EntityType<? extends AbstractBoat> type, Level level, Supplier<Item> dropItem) {
        super(type, level);
        this.dropItem = dropItem;
        this.blocksBuilding = true;
    }

    public Item getDropItem() { return dropItem.get(); }
    public void setInput(boolean left, boolean right, boolean up, boolean down) { inputLeft = left; inputRight = right; inputUp = up; inputDown = down; }
    protected int getMaxPassengers() { return 2; }
    @Override
    protected boolean canAddPassenger(Entity passenger) { return getPassengers().size() < getMaxPassengers(); }
    @Override
    public LivingEntity getControllingPassenger() { return getFirstPassenger() instanceof LivingEntity l ? l : null; }
    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        float z = getPassengers().size() > 1 ? (getPassengers().indexOf(passenger) == 0 ? 0.2F : -0.6F) : 0.0F;
        return new Vec3(0.0, rideHeight(dimensions), z).yRot(-getYRot() * ((float) Math.PI / 180F));
    }
    protected double rideHeight(EntityDimensions dimensions) { return dimensions.height() / 3.0F; }
    /** The stroke of the paddle on the water. */
    protected SoundEvent getPaddleSound() { return SoundEvents.BOAT_PADDLE_WATER; }

    protected void controlBoat() {
        if (!isVehicle()) return;
        float f = 0.0F;
        if (inputLeft) deltaRotation -= 1.0F;
        if (inputRight) deltaRotation += 1.0F;
        if (inputRight != inputLeft && !inputUp && !inputDown) f += 0.005F;
        setYRot(getYRot() + deltaRotation);
        if (inputUp) f += 0.04F;
        if (inputDown) f -= 0.005F;
        float r = getYRot() * ((float) Math.PI / 180F);
        setDeltaMovement(getDeltaMovement().add(Math.sin(-r) * f, 0.0, Math.cos(r) * f));
    }
    @Override
    public void tick() {
        super.tick();
        controlBoat();
        // Only the controls and a fixed 0.9 slowdown move the boat, unlike Minecraft, which adds
        // gravity, floating on water and friction that depends on the surface.
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.9));
        deltaRotation *= 0.9F;
        for (Entity p : getPassengers()) positionRider(p);
    }
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved()) return false;
        // Damage never wears off in this stub, unlike Minecraft, where it drops by one each tick,
        // so slow hits there may never break the boat.
        damage += amount * 10.0F;
        boolean creative = source.getEntity() instanceof Player p && p.getAbilities().instabuild;
        if (creative || damage > 40.0F) {
            if (!creative && getDropItem() != null) spawnAtLocation(level, new net.minecraft.world.item.ItemStack(getDropItem()));
            discard();
        }
        return true;
    }
    @Override
    public boolean isPickable() { return !isRemoved(); }
    @Override
    public boolean isPushable() { return true; }
    @Override
    public boolean canBeCollidedWith(Entity other) { return true; }

    @Override public Entity getLeashHolder() { return leashHolder; }
    @Override public boolean isLeashed() { return leashHolder != null; }
    @Override public void setLeashedTo(Entity holder, boolean broadcast) { leashHolder = holder; }
    @Override public void dropLeash() { leashHolder = null; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected void readAdditionalSaveData(ValueInput input) { }
    @Override protected void addAdditionalSaveData(ValueOutput output) { }
}
