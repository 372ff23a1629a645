// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment, written from the mod's callers.
package net.minecraft.world.item.enchantment;

public final class Enchantment {
}
