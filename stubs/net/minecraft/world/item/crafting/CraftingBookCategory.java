// Stand-in for Minecraft's net.minecraft.world.item.crafting.CraftingBookCategory, written from the mod's callers.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING,
    REDSTONE,
    EQUIPMENT,
    MISC;

    public static CraftingBookCategory bySerializedName(String name) {
        // Unknown names give MISC here; Minecraft's codec rejects them.
        for (CraftingBookCategory value : values()) if (value.getSerializedName().equals(name)) return value;
        return MISC;
    }

    public String getSerializedName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
