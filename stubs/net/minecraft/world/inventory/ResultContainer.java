// Stand-in for Minecraft's net.minecraft.world.inventory.ResultContainer, written from the mod's callers.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.jspecify.annotations.Nullable;

/** The single output slot of a crafting menu, remembering the recipe that filled it; any index names that slot. */
public class ResultContainer implements Container {
    private ItemStack result = ItemStack.EMPTY;
    private @Nullable RecipeHolder<?> recipeUsed;

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return result.isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        return result;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return removeItemNoUpdate(slot);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack out = result;
        result = ItemStack.EMPTY;
        return out;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        result = stack;
    }

    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public void clearContent() {
        result = ItemStack.EMPTY;
    }

    public void setRecipeUsed(@Nullable RecipeHolder<?> recipe) {
        this.recipeUsed = recipe;
    }

    public @Nullable RecipeHolder<?> getRecipeUsed() {
        return recipeUsed;
    }

    /**
     * Does nothing here, unlike Minecraft, which reports the recorded recipe as crafted by the
     * player.
     */
    public void awardUsedRecipes(Player player, List<ItemStack> items) {
    }
}
