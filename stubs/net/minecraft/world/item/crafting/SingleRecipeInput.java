// Stand-in for Minecraft's net.minecraft.world.item.crafting.SingleRecipeInput, written from the mod's callers.
package net.minecraft.world.item.crafting;

public interface SingleRecipeInput {
}
