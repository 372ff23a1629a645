// Stand-in for Minecraft's net.minecraft.world.entity.animal.sheep.Sheep, written from the mod's callers.
package net.minecraft.world.entity.animal.sheep;

public class Sheep {
}
