// Stand-in for Minecraft's net.minecraft.data.worldgen.BootstrapContext, written from the mod's callers.
package net.minecraft.data.worldgen;

public class BootstrapContext<T0> {
}
