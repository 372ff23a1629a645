// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext, written from the mod's callers.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() { return new CollisionContext() {}; }
    /**
     * The entity is ignored here, unlike Minecraft.
     */
    static CollisionContext of(net.minecraft.world.entity.Entity entity) { return empty(); }
    default boolean isHoldingItem(net.minecraft.world.item.Item item) { return false; }
    default boolean isDescending() { return false; }
}
