// Stand-in for Minecraft's net.minecraft.data.recipes.RecipeProvider, written from the mod's callers.
package net.minecraft.data.recipes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.predicates.ItemPredicate;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.advancements.triggers.InventoryChangeTrigger;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

/** The base of the mod's recipe providers: builder helpers over the item lookup and the output they save to. */
public abstract class RecipeProvider {
    static {
        // The vanilla serializers must be registered before any recipe class initialises on its own.
        try {
            Class.forName(RecipeSerializer.class.getName(), true, RecipeSerializer.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    protected final HolderLookup.Provider registries;
    protected final RecipeOutput output;
    protected final HolderGetter<Item> items;

    protected RecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        this.registries = registries;
        this.output = output;
        this.items = registries.lookupOrThrow(Registries.ITEM);
    }

    protected abstract void buildRecipes();

    public ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result) { return ShapedRecipeBuilder.shaped(items, category, result); }

    public ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result, int count) { return ShapedRecipeBuilder.shaped(items, category, result, count); }

    public ShapedRecipeBuilder shaped(RecipeCategory category, ItemStackTemplate result) { return ShapedRecipeBuilder.shaped(items, category, result); }

    public ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result) { return ShapelessRecipeBuilder.shapeless(items, category, result); }

    public ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result, int count) { return ShapelessRecipeBuilder.shapeless(items, category, result, count); }

    public ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemStackTemplate result) { return ShapelessRecipeBuilder.shapeless(items, category, result); }

    protected Ingredient tag(TagKey<Item> tag) { return Ingredient.of(items.getOrThrow(tag)); }

    protected Criterion<InventoryChangeTrigger.TriggerInstance> has(ItemLike item) {
        return inventoryTrigger(ItemPredicate.Builder.item().of(items, item));
    }

    protected Criterion<InventoryChangeTrigger.TriggerInstance> has(TagKey<Item> tag) {
        return inventoryTrigger(ItemPredicate.Builder.item().of(items, tag));
    }

    protected Criterion<InventoryChangeTrigger.TriggerInstance> inventoryTrigger(ItemPredicate.Builder... predicates) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(predicates);
    }

    protected static String getItemName(ItemLike item) { return BuiltInRegistries.ITEM.getKey(item.asItem()).getPath(); }

    protected static String getHasName(ItemLike item) { return "has_" + getItemName(item); }

    /** Runs one RecipeProvider and writes data/<ns>/recipe/<path>.json and the unlock advancements. */
    public abstract static class Runner implements DataProvider {
        private final PackOutput.PathProvider recipePath;
        private final PackOutput.PathProvider advancementPath;
        private final CompletableFuture<HolderLookup.Provider> registries;

        protected Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            this.recipePath = output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe");
            this.advancementPath = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement");
            this.registries = registries;
        }

        protected abstract RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output);

        @Override
        public CompletableFuture<?> run(CachedOutput cache) {
            HolderLookup.Provider lookup = registries.join();
            Set<Identifier> seen = new HashSet<>();
            List<CompletableFuture<?>> writes = new ArrayList<>();
            // This output keeps includeRootAdvancement as the interface's empty default. Vanilla's
            // runner output writes the root recipe advancement when that method is called.
            RecipeOutput out = new RecipeOutput() {
                @Override
                public void accept(ResourceKey<Recipe<?>> key, Recipe<?> recipe, @Nullable AdvancementHolder advancement) {
                    acceptJson(key, recipeJson(recipe), advancement);
                }

                @Override
                public void acceptJson(ResourceKey<Recipe<?>> key, JsonObject recipe, @Nullable AdvancementHolder advancement) {
                    if (!seen.add(key.identifier())) throw new IllegalStateException("Duplicate recipe " + key.identifier());
                    writes.add(DataProvider.saveStable(cache, recipe, recipePath.json(key.identifier())));
                    if (advancement != null) {
                        writes.add(DataProvider.saveStable(cache, advancement.value().toJson(), advancementPath.json(advancement.id())));
                    }
                }
            };
            createRecipeProvider(lookup, out).buildRecipes();
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        }

        /** The recipe's JSON with its serializer's id as "type". */
        static JsonObject recipeJson(Recipe<?> recipe) {
            JsonElement body = DataProvider.encode(recipe);
            JsonObject json = new JsonObject();
            String type = serializerId(recipe);
            // When the serializer lookup fails, the recipe is written with no "type" field here.
            // Vanilla encodes recipes through the recipe codec, which always writes the type.
            if (type != null) json.addProperty("type", type);
            if (body.isJsonObject()) {
                body.getAsJsonObject().entrySet().forEach(e -> {
                    if (!e.getKey().equals("type") || type == null) json.add(e.getKey(), e.getValue());
                });
            } else {
                json.add("value", body);
            }
            return json;
        }

        @Nullable
        private static String serializerId(Recipe<?> recipe) {
            try {
                Method m = recipe.getClass().getMethod("getSerializer");
                Object serializer = m.invoke(recipe);
                if (serializer instanceof RecipeSerializer<?> s) {
                    Identifier id = BuiltInRegistries.RECIPE_SERIALIZER.getKey(s);
                    return id == null ? null : id.toString();
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // no serializer: leave the type out
            }
            return null;
        }
    }
}
