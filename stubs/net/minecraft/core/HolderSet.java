// Stand-in for Minecraft's net.minecraft.core.HolderSet, written from the mod's callers.
package net.minecraft.core;

public class HolderSet<T0> {
}
