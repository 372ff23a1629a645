// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockSetType, written from the mod's callers.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name) {
    public static final BlockSetType OAK = new BlockSetType("oak");
    public static final BlockSetType SPRUCE = new BlockSetType("spruce");
    public static final BlockSetType BIRCH = new BlockSetType("birch");
    public static final BlockSetType DARK_OAK = new BlockSetType("dark_oak");
    public static final BlockSetType IRON = new BlockSetType("iron");
    public static final BlockSetType STONE = new BlockSetType("stone");

    /** Whether doors and trapdoors of this set open on a click (not iron ones). */
    public boolean canOpenByHand() { return !name.equals("iron"); }
}
