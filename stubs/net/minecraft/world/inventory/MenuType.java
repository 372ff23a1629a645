// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType, written from the mod's callers.
package net.minecraft.world.inventory;

public class MenuType<T0> {
}
