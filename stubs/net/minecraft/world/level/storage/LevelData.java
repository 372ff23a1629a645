// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelData, written from the mod's callers.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;

public interface LevelData {
    record RespawnData(BlockPos pos, float yaw, float pitch) {}
}
