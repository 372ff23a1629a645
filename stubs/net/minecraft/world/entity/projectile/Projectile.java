// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile, written from the mod's callers.
package net.minecraft.world.entity.projectile;

public class Projectile {
}
