// Stand-in for Minecraft's net.minecraft.data.loot.EntityLootSubProvider, written from the mod's callers.
package net.minecraft.data.loot;

public class EntityLootSubProvider {
}
