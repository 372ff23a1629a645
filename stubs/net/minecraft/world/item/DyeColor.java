// Stand-in for Minecraft's net.minecraft.world.item.DyeColor, written from the mod's callers.
package net.minecraft.world.item;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public int getId() {
        return ordinal();
    }

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public String getSerializedName() {
        return getName();
    }
}
