// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.providers.number.UniformGenerator, written from the mod's callers.
package net.minecraft.world.level.storage.loot.providers.number;

public class UniformGenerator {
}
