// Stand-in for Minecraft's net.minecraft.core.NonNullList, written from the mod's callers.
package net.minecraft.core;

public class NonNullList<T0> {
}
