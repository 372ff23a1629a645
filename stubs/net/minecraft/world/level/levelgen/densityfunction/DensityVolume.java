// Stand-in for Minecraft's net.minecraft.world.level.levelgen.densityfunction.DensityVolume, written from the mod's callers.
package net.minecraft.world.level.levelgen.densityfunction;

/** A box of sample cells; y varies fastest in the buffer index. */
public record DensityVolume(int minX, int minY, int minZ, int sizeX, int sizeY, int sizeZ, int step) {
    public int blockX(int x) { return minX + x * step; }
    public int blockY(int y) { return minY + y * step; }
    public int blockZ(int z) { return minZ + z * step; }
    public int indexUnchecked(int x, int y, int z) { return (z * sizeX + x) * sizeY + y; }
    public int size() { return sizeX * sizeY * sizeZ; }
}
