package com.garterix.tech.assembly;

import com.garterix.tech.TechRecipes;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Stands in for a vanilla recipe a data file removes: written under the vanilla id, it replaces
 * that recipe with one of its own type that never matches, so the original is no longer
 * loaded. It carries no data.
 */
public final class RemovedRecipe implements Recipe<RecipeInput> {
    /**
     * There is nothing to vary, so there is one shared instance, and both codecs decode to it.
     */
    public static final RemovedRecipe INSTANCE = new RemovedRecipe();
    /**
     * A unit codec reads and writes no fields, so a data file for this recipe holds only its type.
     */
    public static final MapCodec<RemovedRecipe> MAP_CODEC = MapCodec.unit(INSTANCE);
    public static final StreamCodec<RegistryFriendlyByteBuf, RemovedRecipe> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    private RemovedRecipe() {
    }

    @Override
    public boolean matches(RecipeInput input, Level level) {
        // Never matches, so no input ever gets a result from it.
        return false;
    }

    @Override
    public ItemStack assemble(RecipeInput input) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean showNotification() {
        return false;
    }

    @Override
    public boolean isSpecial() {
        // Keeps it out of the recipe book.
        return true;
    }

    @Override
    public RecipeSerializer<RemovedRecipe> getSerializer() {
        return TechRecipes.REMOVED_SERIALIZER.get();
    }

    @Override
    public RecipeType<RemovedRecipe> getType() {
        // Lookups go by recipe type, and no crafting, smelting or other vanilla lookup uses this
        // type.
        return TechRecipes.REMOVED_TYPE.get();
    }

    @Override
    public PlacementInfo placementInfo() {
        // Not placeable, so the recipe book has nothing to fill into a grid from it.
        return PlacementInfo.NOT_PLACEABLE;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        // Never shown in the book, so it belongs to no category.
        return null;
    }
}
