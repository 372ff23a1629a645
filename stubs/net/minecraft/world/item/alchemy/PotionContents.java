// Stand-in for Minecraft's net.minecraft.world.item.alchemy.PotionContents, written from the mod's callers.
package net.minecraft.world.item.alchemy;

public class PotionContents {
}
