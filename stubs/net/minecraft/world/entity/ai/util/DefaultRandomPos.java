// Stand-in for Minecraft's net.minecraft.world.entity.ai.util.DefaultRandomPos, written from the mod's callers.
package net.minecraft.world.entity.ai.util;

public class DefaultRandomPos {
}
