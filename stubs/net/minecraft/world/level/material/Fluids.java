// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids, written from the mod's callers.
package net.minecraft.world.level.material;

public class Fluids {
}
