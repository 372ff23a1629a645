// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.Feature, written from the mod's callers.
package net.minecraft.world.level.levelgen.feature;

public interface Feature<T0> {
}
