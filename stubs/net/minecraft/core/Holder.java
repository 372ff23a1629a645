// Stand-in for Minecraft's net.minecraft.core.Holder, written from the mod's callers.
package net.minecraft.core;

public class Holder<T0> {
}
