// Stand-in for Minecraft's net.minecraft.world.entity.animal.equine.Donkey, written from the mod's callers.
package net.minecraft.world.entity.animal.equine;

public class Donkey {
}
