// Stand-in for Minecraft's net.minecraft.world.item.component.Consumable, written from the mod's callers.
package net.minecraft.world.item.component;

import net.minecraft.world.item.ItemUseAnimation;

public record Consumable(float consumeSeconds, ItemUseAnimation animation) {
    public int consumeTicks() {
        return (int) (consumeSeconds * 20.0F);
    }
}
