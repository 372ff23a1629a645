// Stand-in for Minecraft's net.minecraft.world.level.WorldGenLevel, written from the mod's callers.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();
    default boolean ensureCanWrite(net.minecraft.core.BlockPos pos) { return true; }
}
