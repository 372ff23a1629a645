// Stand-in for Minecraft's net.minecraft.world.entity.decoration.HangingEntity, written from the mod's callers.
package net.minecraft.world.entity.decoration;

public class HangingEntity {
}
