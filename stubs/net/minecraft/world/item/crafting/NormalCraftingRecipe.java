// Stand-in for Minecraft's net.minecraft.world.item.crafting.NormalCraftingRecipe, written from the mod's callers.
package net.minecraft.world.item.crafting;

import org.jspecify.annotations.Nullable;

/** A crafting recipe with the common settings and book info that data files give it. */
public abstract class NormalCraftingRecipe implements CraftingRecipe {
    protected final Recipe.CommonInfo commonInfo;
    protected final CraftingRecipe.CraftingBookInfo bookInfo;
    private @Nullable PlacementInfo placementInfo;

    protected NormalCraftingRecipe(Recipe.CommonInfo commonInfo, CraftingRecipe.CraftingBookInfo bookInfo) {
        this.commonInfo = commonInfo;
        this.bookInfo = bookInfo;
    }

    @Override
    public abstract RecipeSerializer<? extends NormalCraftingRecipe> getSerializer();

    protected abstract PlacementInfo createPlacementInfo();

    @Override
    public PlacementInfo placementInfo() {
        if (placementInfo == null) placementInfo = createPlacementInfo();
        return placementInfo;
    }

    @Override
    public boolean showNotification() {
        return commonInfo.showNotification();
    }

    @Override
    public String group() {
        return bookInfo.group();
    }

    @Override
    public CraftingBookCategory category() {
        return bookInfo.category();
    }
}
