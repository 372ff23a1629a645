// Stand-in for Minecraft's net.minecraft.core.SectionPos, written from the mod's callers.
package net.minecraft.core;

/** A 16x16x16 chunk section position. */
public class SectionPos extends Vec3i {
    public static final int SECTION_BITS = 4;
    public static final int SECTION_SIZE = 16;

    public SectionPos(int x, int y, int z) { super(x, y, z); }

    public static int blockToSectionCoord(int block) { return block >> SECTION_BITS; }
    public static int blockToSectionCoord(double block) { return ((int) Math.floor(block)) >> SECTION_BITS; }
    public static int sectionToBlockCoord(int section) { return section << SECTION_BITS; }
    public static int sectionToBlockCoord(int section, int offset) { return (section << SECTION_BITS) + offset; }
    public static int sectionRelative(int block) { return block & 15; }
    public static SectionPos of(BlockPos pos) {
        return new SectionPos(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ()));
    }
    public int minBlockX() { return sectionToBlockCoord(getX()); }
    public int minBlockY() { return sectionToBlockCoord(getY()); }
    public int minBlockZ() { return sectionToBlockCoord(getZ()); }
}
