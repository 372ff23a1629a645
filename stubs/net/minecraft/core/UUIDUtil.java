// Stand-in for Minecraft's net.minecraft.core.UUIDUtil, written from the mod's callers.
package net.minecraft.core;

public class UUIDUtil {
}
