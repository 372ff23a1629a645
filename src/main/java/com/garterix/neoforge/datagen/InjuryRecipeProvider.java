/*
 * Defines the injury-related recipes: crafting recipes for bandages, splint, tourniquet, crutch,
 * suture kit, poultice and disinfectant, a campfire recipe that cleans dirty bandages, and a
 * carving recipe for willow bark. The provider can only be built by its Runner, which passes in
 * the registry lookup and the output. Recipes that share a result item with an earlier recipe get
 * explicit ids, so they don't clash with the default id derived from the item. The willow bark
 * carving recipe is handed straight to output.accept with its own recipe key and a null
 * advancement, so no unlock criterion is attached to it.
 */
package com.garterix.neoforge.datagen;

import com.garterix.body.BodyItems;
import com.garterix.core.BR;
import com.garterix.food.FoodItems;
import com.garterix.injury.InjuryItems;
import com.garterix.tech.TechItems;
import com.garterix.tech.carving.CarvingRecipe;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

public final class InjuryRecipeProvider extends RecipeProvider {

	/**
	 * Private so that only Runner creates the provider, together with the output the builders
	 * write to.
	 */
	private InjuryRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
		super(registries, output);
	}

	/**
	 * Bandage and disinfectant bottle each have two crafting recipes; the first keeps the
	 * item-derived id and the alternatives pass explicit ids. The campfire recipe also gets its
	 * own id, since it too yields a bandage. It turns one dirty bandage into one bandage over 600
	 * ticks, which is 30 seconds at 20 ticks per second, and gives no experience. The two-column
	 * crutch pattern takes three sticks and one fiber cord.
	 */
	@Override
	protected void buildRecipes() {
		// ── Bandage ──────────────────────────────────────────────────────────
		shapeless(RecipeCategory.MISC, InjuryItems.BANDAGE.get(), 2)
				.requires(TechItems.PLANT_FIBER.get(), 4)
				.requires(TechItems.FIBER_TWINE.get())
				.unlockedBy("has_plant_fiber", has(TechItems.PLANT_FIBER.get()))
				.save(output);

		// Alt: wool + twine
		shapeless(RecipeCategory.MISC, InjuryItems.BANDAGE.get(), 2)
				.requires(ItemTags.WOOL)
				.requires(TechItems.FIBER_TWINE.get())
				.unlockedBy("has_wool", has(ItemTags.WOOL))
				.save(output, BR.id("bandage_from_wool").toString());

		// Dirty bandage cleaned at a campfire.
		SimpleCookingRecipeBuilder.campfireCooking(
				Ingredient.of(InjuryItems.DIRTY_BANDAGE.get()),
				RecipeCategory.MISC,
				new ItemStackTemplate(InjuryItems.BANDAGE.get()),
				0f, 600)
				.unlockedBy("has_dirty_bandage", has(InjuryItems.DIRTY_BANDAGE.get()))
				.save(output, BR.id("bandage_from_dirty_bandage").toString());

		// ── Splint ───────────────────────────────────────────────────────────
		shapeless(RecipeCategory.MISC, InjuryItems.SPLINT.get())
				.requires(Items.STICK, 2)
				.requires(TechItems.FIBER_CORD.get(), 2)
				.unlockedBy("has_fiber_cord", has(TechItems.FIBER_CORD.get()))
				.save(output);

		// ── Tourniquet ───────────────────────────────────────────────────────
		shapeless(RecipeCategory.MISC, InjuryItems.TOURNIQUET.get())
				.requires(TechItems.LEATHER_STRAP.get())
				.requires(Items.STICK)
				.unlockedBy("has_leather_strap", has(TechItems.LEATHER_STRAP.get()))
				.save(output);

		// ── Crutch ───────────────────────────────────────────────────────────
		// Three sticks with fiber cord at the top
		shaped(RecipeCategory.TOOLS, InjuryItems.CRUTCH.get())
				.pattern("SC")
				.pattern(" S")
				.pattern(" S")
				.define('S', Items.STICK)
				.define('C', TechItems.FIBER_CORD.get())
				.unlockedBy("has_fiber_cord", has(TechItems.FIBER_CORD.get()))
				.save(output);

		// ── Suture kit ───────────────────────────────────────────────────────
		shapeless(RecipeCategory.TOOLS, InjuryItems.SUTURE_KIT.get())
				.requires(TechItems.BONE_NEEDLE.get())
				.requires(TechItems.SINEW.get(), 2)
				.requires(TechItems.CURED_HIDE.get())
				.unlockedBy("has_bone_needle", has(TechItems.BONE_NEEDLE.get()))
				.save(output);

		// ── Herbal poultice ──────────────────────────────────────────────────
		shapeless(RecipeCategory.MISC, InjuryItems.HERBAL_POULTICE.get())
				.requires(BodyItems.MEDICINAL_HERBS.get(), 2)
				.requires(BodyItems.TALLOW.get())
				.unlockedBy("has_medicinal_herbs", has(BodyItems.MEDICINAL_HERBS.get()))
				.save(output);

		// ── Disinfectant bottle ──────────────────────────────────────────────
		// Medicinal herbs steeped in boiled water, poured into a glass bottle
		shapeless(RecipeCategory.MISC, InjuryItems.DISINFECTANT_BOTTLE.get())
				.requires(Items.GLASS_BOTTLE)
				.requires(BodyItems.BOILED_WATER_POT.get())
				.requires(BodyItems.MEDICINAL_HERBS.get(), 3)
				.unlockedBy("has_medicinal_herbs", has(BodyItems.MEDICINAL_HERBS.get()))
				.save(output);

		// Alt: spirit steeped with herbs
		shapeless(RecipeCategory.MISC, InjuryItems.DISINFECTANT_BOTTLE.get())
				.requires(FoodItems.SPIRIT.get())
				.requires(BodyItems.MEDICINAL_HERBS.get())
				.unlockedBy("has_spirit", has(FoodItems.SPIRIT.get()))
				.save(output, BR.id("disinfectant_from_spirit").toString());

		// ── Willow bark ──────────────────────────────────────────────────────
		// Carved from oak or birch logs and wood.
		output.accept(
				ResourceKey.create(Registries.RECIPE, BR.id("carving/willow_bark")),
				new CarvingRecipe(
						Ingredient.of(Items.OAK_LOG, Items.BIRCH_LOG, Items.OAK_WOOD, Items.BIRCH_WOOD),
						new ItemStackTemplate(InjuryItems.WILLOW_BARK.get(), 1),
						0.25f, 1),
				null);
	}

	/**
	 * The generator registers this runner. It resolves the registry future and then asks
	 * createRecipeProvider for a provider bound to the lookup and the output.
	 */
	public static final class Runner extends RecipeProvider.Runner {
		public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
			super(output, registries);
		}

		@Override
		protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
			// Builds a new provider for the output the runner passes in.
			return new InjuryRecipeProvider(registries, output);
		}

		@Override
		public String getName() {
			// The generator rejects duplicate provider names, so this must stay distinct from the
			// habitat recipe runner's name.
			return "Brutally Realistic injury recipes";
		}
	}
}
