// Stand-in for Minecraft's net.minecraft.util.Interval, written from the mod's callers.
package net.minecraft.util;

public class Interval {
}
