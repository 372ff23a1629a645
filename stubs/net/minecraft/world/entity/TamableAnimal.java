// Stand-in for Minecraft's net.minecraft.world.entity.TamableAnimal, written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private boolean tame, orderedToSit;
    private EntityReference<LivingEntity> owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public boolean isTame() { return tame; }
    public void setTame(boolean tame, boolean applyEffects) { this.tame = tame; }
    public void tame(Player player) { setTame(true, true); setOwner(player); }
    public void setOwner(LivingEntity owner) { this.owner = owner == null ? null : EntityReference.of(owner); }
    @Override
    public EntityReference<LivingEntity> getOwnerReference() { return owner; }
    public boolean isOwnedBy(LivingEntity e) { return owner != null && e.getUUID().equals(owner.getUUID()); }
    public boolean isOrderedToSit() { return orderedToSit; }
    public void setOrderedToSit(boolean b) { orderedToSit = b; }
    /**
     * Reads the ordered-to-sit flag here; Minecraft keeps the sitting pose as a separate synced
     * flag, so the two can differ.
     */
    public boolean isInSittingPose() { return orderedToSit; }
    public void setInSittingPose(boolean b) { orderedToSit = b; }
}
