// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentHelper, written from the mod's callers.
package net.minecraft.world.item.enchantment;

public class EnchantmentHelper {
}
