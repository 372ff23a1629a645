// Stand-in for Minecraft's net.minecraft.world.food.FoodProperties, written from the mod's callers.
package net.minecraft.world.food;

public class FoodProperties {
}
