// Stand-in for Minecraft's net.minecraft.world.entity.projectile.arrow.AbstractArrow, written from the mod's callers.
package net.minecraft.world.entity.projectile.arrow;

public class AbstractArrow {
}
