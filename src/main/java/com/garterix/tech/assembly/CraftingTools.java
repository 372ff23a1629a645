package com.garterix.tech.assembly;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Crafting remainders for recipes that use tools: each declared tool is matched
 * to one grid slot and comes back as a single copy with one point of wear, while
 * all other slots keep the default crafting remainders.
 */
public final class CraftingTools {
    private CraftingTools() {
    }

    /**
     * Each tool ingredient claims at most one slot, and a slot serves at most one tool, so two
     * identical tool ingredients need two matching stacks. A tool with no matching stack leaves
     * that slot's default remainder in place.
     */
    public static NonNullList<ItemStack> remainingItems(final CraftingInput input,
                                                        final List<Ingredient> tools,
                                                        final List<Ingredient> materials) {
        final NonNullList<ItemStack> remaining = CraftingRecipe.defaultCraftingReminder(input);
        final boolean[] used = new boolean[input.size()];

        // Prefer a slot that no material also matches; fall back to any matching slot.
        for (final Ingredient tool : tools) {
            // The first pass skips slots a material would also accept, so a stack meant to be
            // consumed is not kept back as a worn tool when a dedicated tool stack exists
            // elsewhere.
            int slot = find(input, tool, materials, used, true);
            if (slot < 0) {
                slot = find(input, tool, materials, used, false);
            }
            if (slot >= 0) {
                used[slot] = true;
                // This replaces the default remainder for the slot rather than adding to it.
                remaining.set(slot, worn(input.getItem(slot)));
            }
        }
        return remaining;
    }

    /**
     * Returns the first unused, non-empty slot the tool accepts, scanning in grid order, or -1.
     * With overlapSafe set, slots any material also accepts are skipped.
     */
    private static int find(final CraftingInput input,
                            final Ingredient tool,
                            final List<Ingredient> materials,
                            final boolean[] used,
                            final boolean overlapSafe) {
        for (int i = 0; i < input.size(); i++) {
            final ItemStack stack = input.getItem(i);
            if (!used[i]
                    && !stack.isEmpty()
                    && tool.test(stack)
                    && (!overlapSafe || !materials.stream().anyMatch(material -> material.test(stack)))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One point of wear, forfeited if this hit would break the tool.
     */
    static ItemStack worn(final ItemStack original) {
        // The copy holds exactly one item even if the grid stack held more, because crafting takes
        // only one item per slot.
        final ItemStack remaining = original.copyWithCount(1);
        if (!remaining.isDamageableItem()) {
            return remaining;
        }
        // Example: damage 58 on a tool with max damage 59 gives 59, which reaches the limit, so
        // the tool is used up and nothing comes back.
        final int damageValue = remaining.getDamageValue() + 1;
        if (damageValue >= remaining.getMaxDamage()) {
            return ItemStack.EMPTY;
        }
        remaining.setDamageValue(damageValue);
        return remaining;
    }
}
