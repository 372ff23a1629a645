// Stand-in for Minecraft's net.minecraft.world.entity.Leashable, written from the mod's callers.
package net.minecraft.world.entity;

public interface Leashable {
    Entity getLeashHolder();
    boolean isLeashed();
    void setLeashedTo(Entity holder, boolean broadcast);
    void dropLeash();
    default boolean canBeLeashed() { return true; }
}
