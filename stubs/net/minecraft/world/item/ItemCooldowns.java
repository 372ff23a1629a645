// Stand-in for Minecraft's net.minecraft.world.item.ItemCooldowns, written from the mod's callers.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** Cooldowns by group (the item's id), counted in calls to {@link #tick()}. */
public class ItemCooldowns {
    private final Map<Identifier, Integer> cooldowns = new HashMap<>();
    public Identifier getCooldownGroup(ItemStack stack) { return BuiltInRegistries.ITEM.getKey(stack.getItem()); }
    public boolean isOnCooldown(ItemStack stack) { return cooldowns.getOrDefault(getCooldownGroup(stack), 0) > 0; }
    /**
     * Gives only 1 or 0 here, unlike Minecraft, which returns the fraction of the cooldown still
     * left.
     */
    public float getCooldownPercent(ItemStack stack, float partialTick) { return isOnCooldown(stack) ? 1.0F : 0.0F; }
    public void addCooldown(ItemStack stack, int ticks) { addCooldown(getCooldownGroup(stack), ticks); }
    public void addCooldown(Identifier group, int ticks) { cooldowns.put(group, ticks); }
    public void removeCooldown(Identifier group) { cooldowns.remove(group); }
    public void tick() { cooldowns.replaceAll((k, v) -> v - 1); cooldowns.values().removeIf(v -> v <= 0); }
}
