// Stand-in for Minecraft's net.minecraft.core.QuartPos, written from the mod's callers.
package net.minecraft.core;

public class QuartPos {
}
