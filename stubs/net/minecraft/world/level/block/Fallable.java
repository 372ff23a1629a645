// Stand-in for Minecraft's net.minecraft.world.level.block.Fallable, written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A block that reacts when it lands (or breaks) after falling as a {@link FallingBlockEntity}. */
public interface Fallable {
    default void onLand(Level level, BlockPos pos, BlockState state, BlockState replaced, FallingBlockEntity entity) {}
    default void onBrokenAfterFall(Level level, BlockPos pos, FallingBlockEntity entity) {}
}
