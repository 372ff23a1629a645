// Stand-in for Minecraft's net.minecraft.world.level.EmptyBlockGetter, written from the mod's callers.
package net.minecraft.world.level;

public class EmptyBlockGetter {
}
