// Stand-in for Minecraft's net.minecraft.core.Registry, written from the mod's callers.
package net.minecraft.core;

public class Registry<T0> {
}
