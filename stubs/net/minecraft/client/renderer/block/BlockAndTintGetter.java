// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockAndTintGetter, written from the mod's callers.
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.jetbrains.annotations.Nullable;

/** Blocks, block entities and tints readable by position; a level is one. */
public interface BlockAndTintGetter {
    default @Nullable BlockEntity getBlockEntity(BlockPos pos) { return null; }
    default int getBlockTint(BlockPos pos, Object resolver) { return -1; }
}
