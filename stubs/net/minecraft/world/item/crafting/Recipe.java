// Stand-in for Minecraft's net.minecraft.world.item.crafting.Recipe, written from the mod's callers.
package net.minecraft.world.item.crafting;

public interface Recipe<T0> {
}
