// Stand-in for Minecraft's net.minecraft.world.Container, written from the mod's callers.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container {
    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int amount);

    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stack);

    void setChanged();

    boolean stillValid(Player player);

    void clearContent();

    default int getMaxStackSize() {
        return 99;
    }

    default int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }

    default boolean canPlaceItem(int slot, ItemStack stack) {
        return true;
    }

    default int countItem(net.minecraft.world.item.Item item) {
        int total = 0;
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack stack = getItem(i);
            if (stack.getItem() == item) total += stack.getCount();
        }
        return total;
    }

    default void startOpen(Player player) {
    }

    default void stopOpen(Player player) {
    }

    /**
     * Always true here. Minecraft checks that the block entity is still at its position and that
     * the player is within reach.
     */
    static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player) {
        return true;
    }

    static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player, float distance) {
        return true;
    }
}
