// Stand-in for Minecraft's net.minecraft.world.entity.animal.chicken.Chicken, written from the mod's callers.
package net.minecraft.world.entity.animal.chicken;

public class Chicken {
}
