// Stand-in for Minecraft's net.minecraft.world.level.redstone.Orientation, written from the mod's callers.
package net.minecraft.world.level.redstone;

import net.minecraft.core.Direction;

public record Orientation(Direction front, Direction up) {
}
