// Stand-in for Minecraft's net.minecraft.world.entity.animal.goat.Goat, written from the mod's callers.
package net.minecraft.world.entity.animal.goat;

public class Goat {
}
