// Stand-in for Minecraft's net.minecraft.world.inventory.InventoryMenu, written from the mod's callers.
package net.minecraft.world.inventory;

public class InventoryMenu {
}
