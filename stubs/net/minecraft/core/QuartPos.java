// Stand-in for Minecraft's net.minecraft.core.QuartPos, written from the mod's callers.
package net.minecraft.core;

/** Biome-grid coordinates: one quart is 4 blocks. */
public final class QuartPos {
    public static final int BITS = 2;
    public static final int SIZE = 4;

    private QuartPos() {}

    public static int fromBlock(int block) { return block >> BITS; }
    public static int toBlock(int quart) { return quart << BITS; }
    public static int quartLocal(int quart) { return quart & 3; }
    public static int fromSection(int section) { return section << BITS; }
    public static int toSection(int quart) { return quart >> BITS; }
}
