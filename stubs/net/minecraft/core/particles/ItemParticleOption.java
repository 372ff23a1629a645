// Stand-in for Minecraft's net.minecraft.core.particles.ItemParticleOption, written from the mod's callers.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack item;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack item) {
        this.type = type;
        // Accepts empty stacks; Minecraft throws.
        this.item = item;
    }

    @Override public ParticleType<ItemParticleOption> getType() { return type; }
    public ItemStack getItem() { return item; }
}
