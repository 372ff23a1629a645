// Stand-in for Minecraft's net.minecraft.util.Mth, written from the mod's callers.
package net.minecraft.util;

public class Mth {
}
