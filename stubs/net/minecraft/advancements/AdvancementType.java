// Stand-in for Minecraft's net.minecraft.advancements.AdvancementType, written from the mod's callers.
package net.minecraft.advancements;

import java.util.Locale;

public enum AdvancementType {
    TASK,
    CHALLENGE,
    GOAL;

    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }

    public static AdvancementType byName(String name) {
        for (AdvancementType t : values()) if (t.getSerializedName().equals(name)) return t;
        // Minecraft's codec rejects unknown names instead.
        return TASK;
    }
}
