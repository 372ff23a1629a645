// Stand-in for Minecraft's net.minecraft.util.ARGB, written from the mod's callers.
package net.minecraft.util;

public class ARGB {
}
