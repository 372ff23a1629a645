// Stand-in for Minecraft's net.minecraft.world.entity.animal.rabbit.Rabbit, written from the mod's callers.
package net.minecraft.world.entity.animal.rabbit;

public class Rabbit {
}
