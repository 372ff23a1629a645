// Stand-in for Minecraft's net.minecraft.core.registries.Registries, written from the mod's callers.
package net.minecraft.core.registries;

public class Registries {
}
