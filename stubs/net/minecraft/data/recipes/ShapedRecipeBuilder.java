// Stand-in for Minecraft's net.minecraft.data.recipes.ShapedRecipeBuilder, written from the mod's callers.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

/** Builds a ShapedRecipe from pattern rows and a symbol key; every symbol must be used and defined. */
public class ShapedRecipeBuilder implements RecipeBuilder {
    private final HolderGetter<Item> items;
    private final RecipeCategory category;
    private final ItemStackTemplate result;
    private final Item resultItem;
    private final List<String> rows = new ArrayList<>();
    private final Map<Character, Ingredient> key = new LinkedHashMap<>();
    private final RecipeUnlockAdvancementBuilder advancement = new RecipeUnlockAdvancementBuilder();
    @Nullable private String group;
    private boolean showNotification = true;

    private ShapedRecipeBuilder(HolderGetter<Item> items, RecipeCategory category, Item resultItem, ItemStackTemplate result) {
        this.items = items;
        this.category = category;
        this.resultItem = resultItem;
        this.result = result;
    }

    public static ShapedRecipeBuilder shaped(HolderGetter<Item> items, RecipeCategory category, ItemLike result) { return shaped(items, category, result, 1); }

    public static ShapedRecipeBuilder shaped(HolderGetter<Item> items, RecipeCategory category, ItemLike result, int count) {
        return new ShapedRecipeBuilder(items, category, result.asItem(), new ItemStackTemplate(result.asItem(), count));
    }

    public static ShapedRecipeBuilder shaped(HolderGetter<Item> items, RecipeCategory category, ItemStackTemplate result) {
        return new ShapedRecipeBuilder(items, category, result.item().value(), result);
    }

    public ShapedRecipeBuilder define(Character symbol, TagKey<Item> tag) { return define(symbol, Ingredient.of(items.getOrThrow(tag))); }

    public ShapedRecipeBuilder define(Character symbol, ItemLike item) { return define(symbol, Ingredient.of(item)); }

    public ShapedRecipeBuilder define(Character symbol, Ingredient ingredient) {
        if (key.containsKey(symbol)) throw new IllegalArgumentException("Symbol '" + symbol + "' is already defined!");
        if (symbol == ' ') throw new IllegalArgumentException("Symbol ' ' (whitespace) is reserved and cannot be defined");
        key.put(symbol, ingredient);
        return this;
    }

    public ShapedRecipeBuilder pattern(String row) {
        if (!rows.isEmpty() && row.length() != rows.get(0).length()) throw new IllegalArgumentException("Pattern must be the same width on every line!");
        rows.add(row);
        return this;
    }

    @Override
    public ShapedRecipeBuilder unlockedBy(String name, Criterion<?> criterion) {
        advancement.unlockedBy(name, criterion);
        return this;
    }

    @Override
    public ShapedRecipeBuilder group(@Nullable String group) {
        this.group = group;
        return this;
    }

    public ShapedRecipeBuilder showNotification(boolean show) {
        this.showNotification = show;
        return this;
    }

    @Override
    public Identifier defaultId() { return RecipeBuilder.getDefaultRecipeId(resultItem); }

    @Override
    public void save(RecipeOutput output, ResourceKey<Recipe<?>> id) {
        // Minecraft also rejects a one-row, one-symbol pattern as better made shapeless; this stub
        // accepts it.
        if (rows.isEmpty()) throw new IllegalStateException("No pattern is defined for shaped recipe " + id.identifier() + "!");
        Set<Character> unused = new HashSet<>(key.keySet());
        for (String row : rows) {
            for (char c : row.toCharArray()) {
                if (c == ' ') continue;
                if (!key.containsKey(c)) throw new IllegalStateException("Pattern in recipe " + id.identifier() + " uses undefined symbol '" + c + "'");
                unused.remove(c);
            }
        }
        if (!unused.isEmpty()) throw new IllegalStateException("Ingredients are defined but not used in pattern for recipe " + id.identifier());
        if (advancement.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + id.identifier());
        ShapedRecipe recipe = new ShapedRecipe(RecipeBuilder.createCraftingCommonInfo(showNotification),
                RecipeBuilder.createCraftingBookInfo(category, group), ShapedRecipePattern.of(key, rows), result);
        output.accept(id, recipe, advancement.build(output, id, category));
    }
}
