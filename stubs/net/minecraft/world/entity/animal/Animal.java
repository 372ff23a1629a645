// Stand-in for Minecraft's net.minecraft.world.entity.animal.Animal, written from the mod's callers.
package net.minecraft.world.entity.animal;

public class Animal {
}
