// Stand-in for Minecraft's net.minecraft.core.RegistrySetBuilder, written from the mod's callers.
package net.minecraft.core;

public class RegistrySetBuilder {
}
