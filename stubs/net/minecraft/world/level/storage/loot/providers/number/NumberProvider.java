// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.providers.number.NumberProvider, written from the mod's callers.
package net.minecraft.world.level.storage.loot.providers.number;

public class NumberProvider {
}
