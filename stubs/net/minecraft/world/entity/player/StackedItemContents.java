// Stand-in for Minecraft's net.minecraft.world.entity.player.StackedItemContents, written from the mod's callers.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

import org.jspecify.annotations.Nullable;

/** Counted stacks, checked against the ingredients a recipe needs (each ingredient takes one item). */
public class StackedItemContents {
    private final List<ItemStack> stacks = new ArrayList<>();
    private final List<Integer> counts = new ArrayList<>();

    public void accountStack(ItemStack stack) {
        accountStack(stack, stack.getMaxStackSize());
    }

    public void accountStack(ItemStack stack, int max) {
        if (stack.isEmpty()) return;
        stacks.add(stack);
        counts.add(Math.min(max, stack.getCount()));
    }

    public void clear() {
        stacks.clear();
        counts.clear();
    }

    /**
     * The output callback is never called in this stub, unlike Minecraft, which passes it the item
     * chosen for each ingredient.
     */
    public boolean canCraft(Recipe<?> recipe, @Nullable Output output) {
        List<Ingredient> needed = recipe.placementInfo().ingredients();
        if (needed.isEmpty()) return false;
        int[] left = counts.stream().mapToInt(Integer::intValue).toArray();
        return assign(needed, 0, left);
    }

    private boolean assign(List<Ingredient> needed, int index, int[] left) {
        if (index == needed.size()) return true;
        Ingredient ingredient = needed.get(index);
        for (int i = 0; i < stacks.size(); i++) {
            if (left[i] > 0 && ingredient.test(stacks.get(i))) {
                left[i]--;
                if (assign(needed, index + 1, left)) return true;
                left[i]++;
            }
        }
        return false;
    }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack used);
    }
}
