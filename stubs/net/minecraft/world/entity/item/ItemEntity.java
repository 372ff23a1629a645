// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity, written from the mod's callers.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A dropped stack; it despawns after 6000 ticks. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    public int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) { this(level, x, y, z, stack, 0.0, 0.2, 0.0); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityTypes.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }
    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public int getAge() { return age; }
    public void setPickUpDelay(int t) { pickupDelay = t; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setNoPickUpDelay() { pickupDelay = 0; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
    public void setExtendedLifetime() { age = -6000; }
    public void setUnlimitedLifetime() { age = Short.MIN_VALUE; }
    public void makeFakeItem() { pickupDelay = Short.MAX_VALUE; age = lifespan - 1; }
    @Override
    public void tick() {
        super.tick();
        if (item.isEmpty()) { discard(); return; }
        if (pickupDelay > 0 && pickupDelay != Short.MAX_VALUE) pickupDelay--;
        if (age != Short.MIN_VALUE) age++;
        // In water this only slows the fall. The game's item rises toward the surface instead.
        if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0.0, isInWater() ? -0.005 : -0.04, 0.0));
        move(net.minecraft.world.entity.MoverType.SELF, getDeltaMovement());
        double f = onGround() ? 0.588 : 0.98;
        setDeltaMovement(getDeltaMovement().multiply(f, 0.98, f));
        if (age >= lifespan && age != Short.MIN_VALUE) discard();
    }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    /**
     * Only the age is saved, so a reloaded entity has no stack and removes itself. The game also
     * saves the stack.
     */
    @Override protected void readAdditionalSaveData(ValueInput input) { age = input.getShortOr("Age", (short) 0); }
    @Override protected void addAdditionalSaveData(ValueOutput output) { output.putShort("Age", (short) age); }
}
