// Stand-in for Minecraft's net.minecraft.world.entity.animal.equine.Llama, written from the mod's callers.
package net.minecraft.world.entity.animal.equine;

public class Llama {
}
