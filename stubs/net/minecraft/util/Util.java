// Stand-in for Minecraft's net.minecraft.util.Util, written from the mod's callers.
package net.minecraft.util;

public class Util {
}
