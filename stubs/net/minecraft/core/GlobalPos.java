// Stand-in for Minecraft's net.minecraft.core.GlobalPos, written from the mod's callers.
package net.minecraft.core;

public class GlobalPos {
}
