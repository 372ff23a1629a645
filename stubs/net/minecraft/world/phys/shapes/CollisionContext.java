// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext, written from the mod's callers.
package net.minecraft.world.phys.shapes;

public class CollisionContext {
}
