// Stand-in for Minecraft's net.minecraft.world.item.Rarity, written from the mod's callers.
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
