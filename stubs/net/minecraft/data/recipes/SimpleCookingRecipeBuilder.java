// Stand-in for Minecraft's net.minecraft.data.recipes.SimpleCookingRecipeBuilder, written from the mod's callers.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import java.util.Locale;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

/**
 * Builds a cooking recipe (smelting, campfire, smoking, blasting) in its data-pack JSON form:
 * {type, category, group, ingredient, result {id, count}, experience, cookingtime}.
 */
public class SimpleCookingRecipeBuilder implements RecipeBuilder {
    private final String type;
    private final RecipeCategory category;
    private final CookingBookCategory bookCategory;
    private final Ingredient ingredient;
    private final Item resultItem;
    private final int count;
    private final float experience;
    private final int cookingTime;
    private final RecipeUnlockAdvancementBuilder advancement = new RecipeUnlockAdvancementBuilder();
    @Nullable private String group;

    private SimpleCookingRecipeBuilder(String type, RecipeCategory category, CookingBookCategory bookCategory, Ingredient ingredient,
            Item resultItem, int count, float experience, int cookingTime) {
        this.type = type;
        this.category = category;
        this.bookCategory = bookCategory;
        this.ingredient = ingredient;
        this.resultItem = resultItem;
        this.count = count;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    private static CookingBookCategory food(RecipeCategory category) {
        return category == RecipeCategory.FOOD ? CookingBookCategory.FOOD : CookingBookCategory.MISC;
    }

    public static SimpleCookingRecipeBuilder campfireCooking(Ingredient ingredient, RecipeCategory category, ItemStackTemplate result, float experience, int time) {
        return new SimpleCookingRecipeBuilder("minecraft:campfire_cooking", category, CookingBookCategory.FOOD, ingredient, result.item().value(), result.count(), experience, time);
    }

    public static SimpleCookingRecipeBuilder campfireCooking(Ingredient ingredient, RecipeCategory category, ItemLike result, float experience, int time) {
        return new SimpleCookingRecipeBuilder("minecraft:campfire_cooking", category, CookingBookCategory.FOOD, ingredient, result.asItem(), 1, experience, time);
    }

    public static SimpleCookingRecipeBuilder smelting(Ingredient ingredient, RecipeCategory category, CookingBookCategory book, ItemLike result, float experience, int time) {
        return new SimpleCookingRecipeBuilder("minecraft:smelting", category, book, ingredient, result.asItem(), 1, experience, time);
    }

    public static SimpleCookingRecipeBuilder smelting(Ingredient ingredient, RecipeCategory category, ItemLike result, float experience, int time) {
        // Here the book category comes only from the recipe category: FOOD gives FOOD, anything
        // else gives MISC. Vanilla picks it from the result item instead: FOOD for food items,
        // BLOCKS for block items, otherwise MISC.
        return smelting(ingredient, category, food(category), result, experience, time);
    }

    public static SimpleCookingRecipeBuilder smelting(Ingredient ingredient, RecipeCategory category, CookingBookCategory book, ItemStackTemplate result, float experience, int time) {
        return new SimpleCookingRecipeBuilder("minecraft:smelting", category, book, ingredient, result.item().value(), result.count(), experience, time);
    }

    public static SimpleCookingRecipeBuilder smoking(Ingredient ingredient, RecipeCategory category, ItemLike result, float experience, int time) {
        return new SimpleCookingRecipeBuilder("minecraft:smoking", category, CookingBookCategory.FOOD, ingredient, result.asItem(), 1, experience, time);
    }

    public static SimpleCookingRecipeBuilder blasting(Ingredient ingredient, RecipeCategory category, ItemLike result, float experience, int time) {
        // The book category is fixed to MISC here, whereas vanilla blasting gives BLOCKS when the
        // result is a block item.
        return new SimpleCookingRecipeBuilder("minecraft:blasting", category, CookingBookCategory.MISC, ingredient, result.asItem(), 1, experience, time);
    }

    @Override
    public SimpleCookingRecipeBuilder unlockedBy(String name, Criterion<?> criterion) {
        advancement.unlockedBy(name, criterion);
        return this;
    }

    @Override
    public SimpleCookingRecipeBuilder group(@Nullable String group) {
        this.group = group;
        return this;
    }

    @Override
    public Identifier defaultId() { return RecipeBuilder.getDefaultRecipeId(resultItem); }

    @Override
    public void save(RecipeOutput output, ResourceKey<Recipe<?>> id) {
        if (advancement.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + id.identifier());
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("category", bookCategory.name().toLowerCase(Locale.ROOT));
        if (group != null && !group.isEmpty()) json.addProperty("group", group);
        json.add("ingredient", DataProvider.encode(ingredient));
        JsonObject result = new JsonObject();
        result.addProperty("id", BuiltInRegistries.ITEM.getKey(resultItem).toString());
        if (count != 1) result.addProperty("count", count);
        json.add("result", result);
        json.addProperty("experience", experience);
        json.addProperty("cookingtime", cookingTime);
        output.acceptJson(id, json, advancement.build(output, id, category));
    }
}
