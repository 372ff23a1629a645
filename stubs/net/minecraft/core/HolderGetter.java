// Stand-in for Minecraft's net.minecraft.core.HolderGetter, written from the mod's callers.
package net.minecraft.core;

public class HolderGetter<T0> {
}
