// Stand-in for Minecraft's net.minecraft.world.attribute.EnvironmentAttribute, written from the mod's callers.
package net.minecraft.world.attribute;

/** A value the environment supplies (sky light factor, fog distance, bed rule...), with its default. */
public record EnvironmentAttribute<T>(String name, T defaultValue) {
}
