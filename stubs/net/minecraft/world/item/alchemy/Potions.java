// Stand-in for Minecraft's net.minecraft.world.item.alchemy.Potions, written from the mod's callers.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;

public final class Potions {
    public static final Holder<Potion> WATER = Holder.direct(new Potion("water"));

    private Potions() {
    }
}
