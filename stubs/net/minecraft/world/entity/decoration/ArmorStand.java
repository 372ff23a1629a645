// Stand-in for Minecraft's net.minecraft.world.entity.decoration.ArmorStand, written from the mod's callers.
package net.minecraft.world.entity.decoration;

public class ArmorStand {
}
