// Stand-in for Minecraft's net.minecraft.util.ExtraCodecs, written from the mod's callers.
package net.minecraft.util;

public class ExtraCodecs {
}
