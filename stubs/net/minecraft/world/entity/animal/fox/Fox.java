// Stand-in for Minecraft's net.minecraft.world.entity.animal.fox.Fox, written from the mod's callers.
package net.minecraft.world.entity.animal.fox;

public class Fox {
}
