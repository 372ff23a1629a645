// Stand-in for Minecraft's net.minecraft.world.entity.OwnableEntity, written from the mod's callers.
package net.minecraft.world.entity;

public interface OwnableEntity {
    EntityReference<LivingEntity> getOwnerReference();
    default LivingEntity getOwner() { return null; }
}
