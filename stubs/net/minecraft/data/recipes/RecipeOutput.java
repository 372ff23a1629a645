// Stand-in for Minecraft's net.minecraft.data.recipes.RecipeOutput, written from the mod's callers.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import org.jetbrains.annotations.Nullable;

/** Receives generated recipes (with their unlock advancement, if any). */
public interface RecipeOutput {
    void accept(ResourceKey<Recipe<?>> key, Recipe<?> recipe, @Nullable AdvancementHolder advancement);

    /** A recipe already in its JSON form (used for the cooking recipes). */
    void acceptJson(ResourceKey<Recipe<?>> key, JsonObject recipe, @Nullable AdvancementHolder advancement);

    default Advancement.Builder advancement() { return Advancement.Builder.recipeAdvancement(); }

    default void includeRootAdvancement() {}
}
