// Stand-in for Minecraft's net.minecraft.world.item.crafting.CookingBookCategory, written from the mod's callers.
package net.minecraft.world.item.crafting;

public enum CookingBookCategory {
    FOOD,
    BLOCKS,
    MISC;

    public static CookingBookCategory bySerializedName(String name) {
        // Unknown names give MISC here; Minecraft's codec rejects them.
        for (CookingBookCategory value : values()) if (value.getSerializedName().equals(name)) return value;
        return MISC;
    }

    public String getSerializedName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
