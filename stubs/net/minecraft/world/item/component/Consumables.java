// Stand-in for Minecraft's net.minecraft.world.item.component.Consumables, written from the mod's callers.
package net.minecraft.world.item.component;

public class Consumables {
}
