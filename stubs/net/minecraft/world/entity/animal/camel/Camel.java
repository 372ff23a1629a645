// Stand-in for Minecraft's net.minecraft.world.entity.animal.camel.Camel, written from the mod's callers.
package net.minecraft.world.entity.animal.camel;

public class Camel {
}
