// Stand-in for Minecraft's net.minecraft.core.GlobalPos, written from the mod's callers.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** A block position in a given dimension. */
public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos.immutable());
    }

    public boolean isCloseEnough(ResourceKey<Level> otherDimension, BlockPos otherPos, int distance) {
        return dimension.equals(otherDimension) && pos.distChessboard(otherPos) <= distance;
    }
}
