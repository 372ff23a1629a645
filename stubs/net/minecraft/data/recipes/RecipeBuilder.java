// Stand-in for Minecraft's net.minecraft.data.recipes.RecipeBuilder, written from the mod's callers.
package net.minecraft.data.recipes;

import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import org.jetbrains.annotations.Nullable;

/** A recipe builder: criteria, group, and save under the result's id or a given one. */
public interface RecipeBuilder {
    RecipeBuilder unlockedBy(String name, Criterion<?> criterion);

    RecipeBuilder group(@Nullable String group);

    /** The id used when none is given: the result item's id. */
    Identifier defaultId();

    void save(RecipeOutput output, ResourceKey<Recipe<?>> key);

    default void save(RecipeOutput output) { save(output, ResourceKey.create(Registries.RECIPE, defaultId())); }

    default void save(RecipeOutput output, String id) {
        Identifier parsed = Identifier.parse(id);
        if (parsed.equals(defaultId())) throw new IllegalStateException("Recipe " + id + " should remove its 'save' argument as it is equal to default one");
        save(output, ResourceKey.create(Registries.RECIPE, parsed));
    }

    static Identifier getDefaultRecipeId(Item result) { return BuiltInRegistries.ITEM.getKey(result); }

    static Recipe.CommonInfo createCraftingCommonInfo(boolean showNotification) { return new Recipe.CommonInfo(showNotification); }

    static CraftingRecipe.CraftingBookInfo createCraftingBookInfo(RecipeCategory category, @Nullable String group) {
        return new CraftingRecipe.CraftingBookInfo(determineBookCategory(category), group == null ? "" : group);
    }

    static CraftingBookCategory determineBookCategory(RecipeCategory category) {
        return switch (category) {
            case BUILDING_BLOCKS -> CraftingBookCategory.BUILDING;
            case TOOLS, COMBAT -> CraftingBookCategory.EQUIPMENT;
            case REDSTONE -> CraftingBookCategory.REDSTONE;
            default -> CraftingBookCategory.MISC;
        };
    }
}
