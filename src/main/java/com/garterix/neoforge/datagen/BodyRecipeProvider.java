/*
 * Generates the Body module's recipes: crafting recipes for the waterskin, soap chain, wash basin,
 * teas and clothing, one campfire recipe and two carving recipes. Only the nested Runner creates
 * the provider, and buildRecipes writes everything into the inherited output. The items form
 * chains: boiled water pots feed the lye pot and both teas, and the lye pot and carved tallow feed
 * soap. Two private helpers build clothing from a material, a count and a thread, one for a single
 * item and one for an item tag. A third helper writes carving recipes straight to the output.
 */
package com.garterix.neoforge.datagen;

import com.garterix.body.BodyItems;
import com.garterix.core.BR;
import com.garterix.core.data.BRTags;
import com.garterix.fire.FireItems;
import com.garterix.tech.TechItems;
import com.garterix.tech.carving.CarvingRecipe;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

/** Recipes for the Body module. */
public final class BodyRecipeProvider extends RecipeProvider {
    private BodyRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        super(registries, output);
    }

    /**
     * The waterskin takes four items (two hide, sinew and any glue-tag item), so it fits the 2x2
     * inventory grid. The campfire entry cooks one water pot into one boiled water pot in 1800
     * ticks (90 seconds at 20 ticks per second) and awards 0.1 experience. It is saved under an
     * explicit BR id rather than one derived from its result.
     */
    @Override
    protected void buildRecipes() {
        // Waterskin: two cured hide, sinew, any glue.
        shapeless(RecipeCategory.TOOLS, BodyItems.WATERSKIN.get())
                .requires(TechItems.CURED_HIDE.get(), 2)
                .requires(TechItems.SINEW.get())
                .requires(BRTags.Items.GLUES)
                .unlockedBy("has_cured_hide", has(TechItems.CURED_HIDE.get()))
                .save(output);

        // Boiled water comes from the campfire.
        SimpleCookingRecipeBuilder.campfireCooking(
                        Ingredient.of(BodyItems.WATER_POT.get()), RecipeCategory.FOOD,
                        new ItemStackTemplate(BodyItems.BOILED_WATER_POT.get()), 0.1F, 1800)
                .unlockedBy("has_water_pot", has(BodyItems.WATER_POT.get()))
                .save(output, BR.id("boiled_water_pot_from_campfire").toString());

        // Soap chain: lye pot from ash piles in a boiled water pot, then soap from lye and tallow.
        shapeless(RecipeCategory.MISC, BodyItems.LYE_POT.get())
                .requires(BodyItems.BOILED_WATER_POT.get())
                .requires(FireItems.ASH_PILE.get(), 3)
                .unlockedBy("has_ash_pile", has(FireItems.ASH_PILE.get()))
                .save(output);
        // A lye pot plus two tallow is three items, so soap is craftable in the inventory grid, as
        // is the four-item lye pot above.
        shapeless(RecipeCategory.MISC, BodyItems.SOAP.get())
                .requires(BodyItems.LYE_POT.get())
                .requires(BodyItems.TALLOW.get(), 2)
                .unlockedBy("has_lye_pot", has(BodyItems.LYE_POT.get()))
                .save(output);

        // Read top to bottom: planks in both top corners, a full plank row, then sticks under the
        // outer columns. That is five planks of any type and two sticks in a 3x3 grid.
        shaped(RecipeCategory.DECORATIONS, BodyItems.WASH_BASIN.get())
                .pattern("P P").pattern("PPP").pattern("S S")
                .define('P', ItemTags.PLANKS).define('S', Items.STICK)
                .unlockedBy("has_planks", has(ItemTags.PLANKS))
                .save(output);

        shapeless(RecipeCategory.FOOD, BodyItems.HERBAL_TEA.get())
                .requires(Items.BOWL)
                .requires(BodyItems.BOILED_WATER_POT.get())
                .requires(BodyItems.MEDICINAL_HERBS.get())
                .unlockedBy("has_medicinal_herbs", has(BodyItems.MEDICINAL_HERBS.get()))
                .save(output);
        // Five ingredients (the herbs count twice through requires(item, 2)), so unlike the
        // three-item herbal tea this needs a crafting table. Both teas unlock on holding medicinal
        // herbs.
        shapeless(RecipeCategory.FOOD, BodyItems.WORMWOOD_TEA.get())
                .requires(Items.BOWL)
                .requires(BodyItems.BOILED_WATER_POT.get())
                .requires(BodyItems.MEDICINAL_HERBS.get(), 2)
                .requires(Items.FERN)
                .unlockedBy("has_medicinal_herbs", has(BodyItems.MEDICINAL_HERBS.get()))
                .save(output);

        // Carving recipes: powder from charcoal, tallow from raw meat.
        carving("carving/charcoal_powder", Ingredient.of(Items.CHARCOAL),
                BodyItems.CHARCOAL_POWDER.get(), 2);
        // tag() turns the raw-meat item tag into one ingredient, so any tagged meat carves into
        // one tallow, while each charcoal above yields two powder.
        carving("carving/tallow", tag(BRTags.Items.MEATS_RAW),
                BodyItems.TALLOW.get(), 1);

        // Clothing: material, thread and a bone needle for every piece.
        clothingTag(BodyItems.WOOL_CLOAK.get(), ItemTags.WOOL, 6,
                TechItems.SINEW.get());
        // Four cured hide, one sinew and the bone needle make six ingredients.
        clothing(BodyItems.FUR_CLOAK.get(), TechItems.CURED_HIDE.get(), 4, TechItems.SINEW.get());
        clothing(BodyItems.FUR_HAT.get(), TechItems.CURED_HIDE.get(), 2, TechItems.SINEW.get());
        clothing(BodyItems.FUR_TROUSERS.get(), TechItems.CURED_HIDE.get(), 3, TechItems.SINEW.get());
        clothing(BodyItems.FUR_BOOTS.get(), TechItems.CURED_HIDE.get(), 2, TechItems.SINEW.get());
        // Six wheat plus twine and needle is eight ingredients, the same total as the wool cloak,
        // so both need the 3x3 grid.
        clothing(BodyItems.STRAW_HAT.get(), Items.WHEAT, 6,
                TechItems.FIBER_TWINE.get());
    }

    /**
     * Shapeless recipe of count copies of the material, one thread and one bone needle, unlocked
     * by holding the needle. The total is count plus two, so it fits a 3x3 grid only while count
     * is at most seven.
     */
    private void clothing(Item result, Item material,
            int count, Item thread) {
        shapeless(RecipeCategory.COMBAT, result)
                .requires(material, count)
                .requires(thread)
                .requires(TechItems.BONE_NEEDLE.get())
                .unlockedBy("has_bone_needle", has(TechItems.BONE_NEEDLE.get()))
                .save(output);
    }

    /**
     * Tag counterpart of clothing, with the same thread, needle and unlock. Each copy matches the
     * tag on its own, so the wool cloak accepts six wool items of mixed colours.
     */
    private void clothingTag(Item result,
            TagKey<Item> material, int count,
            Item thread) {
        ShapelessRecipeBuilder builder =
                shapeless(RecipeCategory.COMBAT, result);
        // A tag ingredient is added once per required item.
        for (int i = 0; i < count; i++) {
            builder.requires(material);
        }
        builder.requires(thread).requires(TechItems.BONE_NEEDLE.get())
                .unlockedBy("has_bone_needle", has(TechItems.BONE_NEEDLE.get()))
                .save(output);
    }

    /**
     * Writes a CarvingRecipe directly under BR.id(id) and passes null as the advancement, so no
     * recipe-book unlock is generated. The result template carries the count, and the other two
     * arguments are fixed at 1.0F and 1 for every carving recipe.
     */
    private void carving(String id, Ingredient input, Item result, int count) {
        output.accept(ResourceKey.create(
                Registries.RECIPE, BR.id(id)),
                new CarvingRecipe(input,
                        new ItemStackTemplate(result, count), 1.0F, 1), null);
    }

    /**
     * Registered with the data generator; its createRecipeProvider is the only caller of the
     * private constructor.
     */
    public static final class Runner extends RecipeProvider.Runner {
        public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            super(output, registries);
        }

        @Override
        protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
            return new BodyRecipeProvider(registries, output);
        }

        @Override
        public String getName() {
            return "Brutally Realistic body recipes";
        }
    }
}
