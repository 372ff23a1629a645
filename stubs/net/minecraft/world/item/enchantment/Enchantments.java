// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantments, written from the mod's callers.
package net.minecraft.world.item.enchantment;

public class Enchantments {
}
