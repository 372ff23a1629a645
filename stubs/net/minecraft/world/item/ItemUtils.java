// Stand-in for Minecraft's net.minecraft.world.item.ItemUtils, written from the mod's callers.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public final class ItemUtils {
    private ItemUtils() {
    }

    /** Uses one of the empty stack; the filled one replaces it, or goes to the inventory if some are left. */
    public static ItemStack createFilledResult(ItemStack empty, Player player, ItemStack filled) {
        empty.consume(1, player);
        if (empty.isEmpty()) return filled;
        player.getInventory().placeItemBackInInventory(filled);
        return empty;
    }
}
