// Stand-in for Minecraft's net.minecraft.world.item.alchemy.Potion, written from the mod's callers.
package net.minecraft.world.item.alchemy;

public final class Potion {
    /**
     * Holds only a name; Minecraft's potions also carry effects.
     */
    private final String name;

    public Potion(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
