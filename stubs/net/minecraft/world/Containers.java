// Stand-in for Minecraft's net.minecraft.world.Containers, written from the mod's callers.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Spills stacks into the level as item entities. */
public final class Containers {
    private Containers() {
    }

    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), container.getItem(i));
        }
    }

    public static void dropContents(Level level, BlockPos pos, Iterable<ItemStack> stacks) {
        for (ItemStack stack : stacks) dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack);
    }

    /**
     * Drops full-size stacks at a fixed offset with no motion. Minecraft scatters small random
     * splits with random velocity.
     */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.isEmpty()) {
            ItemStack part = stack.split(Math.max(1, stack.getMaxStackSize()));
            level.addFreshEntity(new ItemEntity(level, x + 0.5, y + 0.5, z + 0.5, part));
        }
    }
}
