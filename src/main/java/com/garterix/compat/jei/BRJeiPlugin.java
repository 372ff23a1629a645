/*
 * Connects the mod's recipes to JEI: it declares the recipe categories and then registers their
 * recipes, catalysts and crafting-grid extensions through the JEI callbacks. Categories tied to a
 * real recipe type take their recipes from `RecipeSync` and give each `RecipeHolder` to a
 * converter method here that builds a `StationView`. The five process categories have no recipe
 * type. Their `StationView`s are built directly, so they use the identity function, either by
 * scanning the item registry or from fixed lists. The JEI runtime is shared with `JeiProbe`
 * through a static field between the availability callbacks.
 */
package com.garterix.compat.jei;

import com.garterix.GarteRix;
import com.garterix.body.BodyItems;
import com.garterix.building.BuildingItems;
import com.garterix.building.bench.BenchRegistry;
import com.garterix.building.bench.CarpentryRecipe;
import com.garterix.compat.RecipeSync;
import com.garterix.core.BR;
import com.garterix.core.data.BRTags;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.farming.FarmingRecipes;
import com.garterix.farming.weaving.WeavingRecipe;
import com.garterix.fire.FireItems;
import com.garterix.food.FoodBlocks;
import com.garterix.food.FoodItems;
import com.garterix.food.FoodRecipes;
import com.garterix.food.cooking.CookingPotRecipe;
import com.garterix.food.cooking.MortarRecipe;
import com.garterix.food.preserve.FermentationCrockBlockEntity;
import com.garterix.food.preserve.SaltingBarrelBlockEntity;
import com.garterix.tech.TechBlocks;
import com.garterix.tech.TechConfig;
import com.garterix.tech.TechItems;
import com.garterix.tech.TechRecipes;
import com.garterix.tech.anvil.AnvilRecipe;
import com.garterix.tech.anvil.ForgeRule;
import com.garterix.tech.anvil.ForgingMath;
import com.garterix.tech.assembly.ToolAssemblyRecipe;
import com.garterix.tech.assembly.ToolShapedRecipe;
import com.garterix.tech.assembly.ToolShapelessRecipe;
import com.garterix.tech.bloomery.BloomeryRecipe;
import com.garterix.tech.carving.CarvingRecipe;
import com.garterix.tech.casting.CastingRecipe;
import com.garterix.tech.kiln.PitKilnRecipe;
import com.garterix.tech.knapping.KnappingRecipe;
import com.garterix.tech.mill.MillMachines;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.IExtendableCraftingRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeHolderType;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IVanillaCategoryExtensionRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

/**
 * Charnière entre les recettes lues par `RecipeSync` (reçues du serveur) et
 * l'affichage JEI.
 */
@JeiPlugin
public final class BRJeiPlugin implements IModPlugin {

	/**
	 * Each deferred holder type wraps the mod's recipe-type supplier. Its `get()` is called inside
	 * the registration callbacks, not while this class loads, so the recipe type is looked up only
	 * once JEI asks for it.
	 */
	private static final Supplier<IRecipeHolderType<KnappingRecipe>> KNAPPING = IRecipeHolderType.createDeferred(TechRecipes.KNAPPING_TYPE);
	private static final Supplier<IRecipeHolderType<CarvingRecipe>> CARVING = IRecipeHolderType.createDeferred(TechRecipes.CARVING_TYPE);
	private static final Supplier<IRecipeHolderType<PitKilnRecipe>> PIT_KILN = IRecipeHolderType.createDeferred(TechRecipes.PIT_KILN_TYPE);
	private static final Supplier<IRecipeHolderType<CastingRecipe>> CASTING = IRecipeHolderType.createDeferred(TechRecipes.CASTING_TYPE);
	private static final Supplier<IRecipeHolderType<AnvilRecipe>> ANVIL = IRecipeHolderType.createDeferred(TechRecipes.ANVIL_TYPE);
	private static final Supplier<IRecipeHolderType<BloomeryRecipe>> BLOOMERY = IRecipeHolderType.createDeferred(TechRecipes.BLOOMERY_TYPE);
	private static final Supplier<IRecipeHolderType<WeavingRecipe>> WEAVING = IRecipeHolderType.createDeferred(FarmingRecipes.WEAVING_TYPE);
	private static final Supplier<IRecipeHolderType<CookingPotRecipe>> COOKING_POT = IRecipeHolderType.createDeferred(FoodRecipes.COOKING_POT_TYPE);
	private static final Supplier<IRecipeHolderType<MortarRecipe>> MORTAR = IRecipeHolderType.createDeferred(FoodRecipes.MORTAR_TYPE);
	private static final Supplier<IRecipeHolderType<CarpentryRecipe>> CARPENTRY = IRecipeHolderType.createDeferred(BenchRegistry.CARPENTRY_TYPE);

	/** Procédés de machines et de cuves, sans type de recette propre. */
	private static final IRecipeType<StationView> MILLSTONE = process("millstone");
	private static final IRecipeType<StationView> SAWMILL = process("sawmill");
	private static final IRecipeType<StationView> FERMENTATION = process("fermentation");
	private static final IRecipeType<StationView> BREWING = process("brewing");
	private static final IRecipeType<StationView> CEMENTATION = process("cementation");

	/**
	 * Builds a category type under the mod's namespace whose recipe class is `StationView` itself.
	 * That is why the matching categories can pass their recipes through unchanged.
	 */
	private static IRecipeType<StationView> process(String name) {
		return IRecipeType.create(BR.id(name), StationView.class);
	}

	@Override
	public Identifier getPluginUid() {
		return BR.id("jei_plugin");
	}

	/** Toutes les catégories BR. */
	static List<IRecipeType<?>> categories() {
		// Calls `get()` on each deferred type at call time, while the five process types were
		// built when the class loaded. The list mixes both kinds in one fixed order.
		return List.of(KNAPPING.get(), CARVING.get(), PIT_KILN.get(), CASTING.get(),
				ANVIL.get(), BLOOMERY.get(), WEAVING.get(), COOKING_POT.get(), MORTAR.get(),
				MILLSTONE, SAWMILL, FERMENTATION, BREWING, CEMENTATION, CARPENTRY.get());
	}

	@Override
	public void onRuntimeAvailable(IJeiRuntime runtime) {
		// Publishes the runtime in a static field of `JeiProbe` so code outside the JEI callbacks
		// can reach it.
		JeiProbe.runtime = runtime;
	}

	@Override
	public void onRuntimeUnavailable() {
		// Cleared when JEI withdraws the runtime, so `JeiProbe` never holds one that has gone out
		// of use.
		JeiProbe.runtime = null;
	}

	@Override
	public void registerCategories(IRecipeCategoryRegistration registration) {
		IGuiHelper gui = registration.getJeiHelpers().getGuiHelper();
		// Each typed category is handed a converter method from this class that turns a
		// `RecipeHolder` into a `StationView`. The process categories already store
		// `StationView`s, so `Function.identity()` passes them through. Only the carpentry
		// category receives the extra 176 argument.
		registration.addRecipeCategories(
				new KnappingCategory(KNAPPING.get(), icon(TechBlocks.KNAPPING_STONE.get()), gui),
				new StationCategory<>(CARVING.get(), "carving", new ItemStack(TechItems.FLINT_KNIFE.get()), gui,
						1, 1, 2, BRJeiPlugin::carving),
				new StationCategory<>(PIT_KILN.get(), "pit_kiln", new ItemStack(FireItems.FIREWOOD.get()), gui,
						1, 1, 1, BRJeiPlugin::pitKiln),
				new StationCategory<>(CASTING.get(), "casting", icon(TechBlocks.CASTING_TABLE.get()), gui,
						1, 1, 1, BRJeiPlugin::casting),
				new StationCategory<>(ANVIL.get(), "anvil", icon(TechBlocks.STONE_ANVIL.get()), gui,
						2, 1, 6, BRJeiPlugin::anvil),
				new StationCategory<>(BLOOMERY.get(), "bloomery", icon(TechBlocks.BLOOMERY.get()), gui,
						2, 2, 1, BRJeiPlugin::bloomery),
				new StationCategory<>(WEAVING.get(), "weaving", new ItemStack(Items.LOOM), gui,
						1, 1, 0, BRJeiPlugin::weaving),
				new StationCategory<>(COOKING_POT.get(), "cooking_pot", icon(FoodBlocks.COOKING_POT.get()), gui,
						6, 1, 2, BRJeiPlugin::cookingPot),
				new StationCategory<>(MORTAR.get(), "mortar", icon(FoodBlocks.MORTAR.get()), gui,
						1, 1, 1, BRJeiPlugin::mortar),

				new StationCategory<>(MILLSTONE, "millstone", icon(TechBlocks.MILLSTONE.get()), gui,
						1, 1, 0, Function.identity()),
				new StationCategory<>(SAWMILL, "sawmill", icon(TechBlocks.SAWMILL.get()), gui,
						1, 1, 0, Function.identity()),
				new StationCategory<>(FERMENTATION, "fermentation", icon(FoodBlocks.FERMENTATION_CROCK.get()), gui,
						2, 1, 1, Function.identity()),
				new StationCategory<>(BREWING, "brewing", icon(FoodBlocks.SALTING_BARREL.get()), gui,
						2, 1, 1, Function.identity()),
				new StationCategory<>(CEMENTATION, "cementation", icon(TechBlocks.FORGE_HEARTH.get()), gui,
						1, 2, 1, Function.identity()),

				new StationCategory<>(CARPENTRY.get(), "carpentry",
						new ItemStack(BuildingItems.CARPENTERS_BENCH.get()), gui, 2, 1, 1, 176,
						BRJeiPlugin::carpentry));
	}

	/** Affiche nos recettes d'outils dans la catégorie d'artisanat vanilla. */
	@Override
	public void registerVanillaCategoryExtensions(IVanillaCategoryExtensionRegistration registration) {
		IExtendableCraftingRecipeCategory crafting = registration.getCraftingCategory();
		// Shaped tool recipes pass their grid ingredients and the grid's width and height. The two
		// extensions below pass 0 for both sizes because they have no shape.
		crafting.addExtension(ToolShapedRecipe.class,
				new ToolCraftingExtension<>(recipe -> recipe.shape().ingredients(),
						recipe -> recipe.shape().width(), recipe -> recipe.shape().height(),
						ToolShapedRecipe::tools, false));
		// The shapeless list is wrapped in `Optional` so it has the same form as the shaped
		// recipe's ingredient slots.
		crafting.addExtension(ToolShapelessRecipe.class,
				new ToolCraftingExtension<>(recipe -> recipe.ingredients().stream().map(Optional::of).toList(),
						recipe -> 0, recipe -> 0, ToolShapelessRecipe::tools, false));
		// The head is put first, followed by the parts. There is no tools list, and the final flag
		// is `true` here but `false` for the other two extensions.
		crafting.addExtension(ToolAssemblyRecipe.class,
				new ToolCraftingExtension<>(
						recipe -> Stream.concat(Stream.of(recipe.head()), recipe.parts().stream()).map(Optional::of).toList(),
						recipe -> 0, recipe -> 0, recipe -> List.of(), true));
	}

	@Override
	public void registerRecipes(IRecipeRegistration registration) {
		// Les recettes viennent de `RecipeSync`, reçues du serveur.
		registration.addRecipes(KNAPPING.get(), RecipeSync.byType(TechRecipes.KNAPPING_TYPE.get()));
		registration.addRecipes(CARVING.get(), RecipeSync.byType(TechRecipes.CARVING_TYPE.get()));
		registration.addRecipes(PIT_KILN.get(), RecipeSync.byType(TechRecipes.PIT_KILN_TYPE.get()));
		registration.addRecipes(CASTING.get(), RecipeSync.byType(TechRecipes.CASTING_TYPE.get()));
		registration.addRecipes(ANVIL.get(), RecipeSync.byType(TechRecipes.ANVIL_TYPE.get()));
		registration.addRecipes(BLOOMERY.get(), RecipeSync.byType(TechRecipes.BLOOMERY_TYPE.get()));
		registration.addRecipes(WEAVING.get(), RecipeSync.byType(FarmingRecipes.WEAVING_TYPE.get()));
		registration.addRecipes(COOKING_POT.get(), RecipeSync.byType(FoodRecipes.COOKING_POT_TYPE.get()));
		registration.addRecipes(MORTAR.get(), RecipeSync.byType(FoodRecipes.MORTAR_TYPE.get()));
		// Only carpentry is sorted, by `CarpentryRecipe.ORDER`. Every other category keeps the
		// order that `RecipeSync` returns.
		registration.addRecipes(CARPENTRY.get(), RecipeSync.byType(BenchRegistry.CARPENTRY_TYPE.get()).stream().sorted(CarpentryRecipe.ORDER).toList());
		// Both machines are found by trying every registered item against the block entity's
		// result function; see `machine`.
		registration.addRecipes(MILLSTONE, machine(MillMachines.MillstoneBlockEntity::millstoneResult));
		registration.addRecipes(SAWMILL, machine(MillMachines.SawmillBlockEntity::sawmillResult));
		registration.addRecipes(FERMENTATION, fermentation());
		registration.addRecipes(BREWING, brewing());
		registration.addRecipes(CEMENTATION, cementation());

		// The total counts every type known to `RecipeSync`, not only the ones registered above.
		GarteRix.LOGGER.info("JEI : {} recettes de stations reçues du serveur",
				RecipeSync.types().stream().mapToInt(type -> RecipeSync.byType(type).size()).sum());
	}

	@Override
	public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
		registration.addCraftingStation(KNAPPING.get(), TechBlocks.KNAPPING_STONE.get());
		// The knives tag is resolved into items once, at this point. If the tag is empty, the
		// category gets no catalyst items.
		registration.addCraftingStation(CARVING.get(), tagged(BRTags.Items.KNIVES));
		registration.addCraftingStation(PIT_KILN.get(), TechItems.PLANT_FIBER.get(), FireItems.FIREWOOD.get());
		registration.addCraftingStation(CASTING.get(), TechBlocks.CASTING_TABLE.get(), TechItems.CLAY_CRUCIBLE.get());
		registration.addCraftingStation(ANVIL.get(), TechBlocks.STONE_ANVIL.get(), TechBlocks.BRONZE_ANVIL.get(), TechBlocks.IRON_ANVIL.get());
		registration.addCraftingStation(BLOOMERY.get(), TechBlocks.BLOOMERY.get());
		registration.addCraftingStation(WEAVING.get(), Items.LOOM);
		registration.addCraftingStation(COOKING_POT.get(), FoodBlocks.COOKING_POT.get(), FoodBlocks.BRONZE_COOKING_POT.get());
		registration.addCraftingStation(MORTAR.get(), FoodBlocks.MORTAR.get());
		registration.addCraftingStation(MILLSTONE, TechBlocks.MILLSTONE.get(), TechBlocks.WATER_WHEEL.get(), TechBlocks.WINDMILL.get());
		registration.addCraftingStation(SAWMILL, TechBlocks.SAWMILL.get(), TechBlocks.WATER_WHEEL.get(), TechBlocks.WINDMILL.get());
		registration.addCraftingStation(FERMENTATION, FoodBlocks.FERMENTATION_CROCK.get());
		registration.addCraftingStation(BREWING, FoodBlocks.SALTING_BARREL.get());
		registration.addCraftingStation(CEMENTATION, TechBlocks.FORGE_HEARTH.get());
		registration.addCraftingStation(CARPENTRY.get(), BuildingItems.CARPENTERS_BENCH.get());
	}

	private static StationView carving(RecipeHolder<CarvingRecipe> holder) {
		CarvingRecipe recipe = holder.value();
		List<Component> notes = new ArrayList<>();
		// A chance of 1 or more, or a wear of 0, adds no note. For example, a chance of 0.25 gives
		// the note "25" and a toolDamage of 3 gives a wear note of 3.
		if (recipe.chance() < 1) notes.add(note("carving.chance", percent(recipe.chance())));
		if (recipe.toolDamage() > 0) notes.add(note("carving.wear", recipe.toolDamage()));
		return single(StationView.stacks(recipe.input()), StationView.stack(recipe.result()), notes);
	}

	private static StationView pitKiln(RecipeHolder<PitKilnRecipe> holder) {
		PitKilnRecipe recipe = holder.value();
		return single(StationView.stacks(recipe.input()), StationView.stack(recipe.result()),
				recipe.crackChance() > 0 ? List.of(note("pit_kiln.crack", percent(recipe.crackChance()))) : List.of());
	}

	private static StationView casting(RecipeHolder<CastingRecipe> holder) {
		CastingRecipe recipe = holder.value();
		return single(StationView.stacks(recipe.mold()), StationView.stack(recipe.result()),
				List.of(note("casting.metal", recipe.mb(), metal(recipe.metal()))));
	}

	private static StationView anvil(RecipeHolder<AnvilRecipe> holder) {
		AnvilRecipe recipe = holder.value();
		List<List<ItemStack>> inputs = new ArrayList<>();
		// The main input slot shows `count` copies of each matching item. The optional extra
		// ingredient adds a second slot with single items.
		inputs.add(StationView.stacks(recipe.input(), recipe.count()));
		recipe.extra().ifPresent(extra -> inputs.add(StationView.stacks(extra)));

		List<Component> notes = new ArrayList<>();
		// The tier is capped at the last anvil in `ANVILS`. Tier 1 shows the bronze anvil, and
		// tier 5 is clamped to index 2, which is the iron anvil.
		notes.add(note("anvil.tier", Component.translatable(ANVILS.get(Math.min(recipe.tier(), ANVILS.size() - 1)).get().getDescriptionId())));
		notes.add(note("anvil.metal", metal(recipe.metal()), recipe.optimalStrikes()));

		// Selon le niveau de forgeron du joueur (`ForgingMath.visibleRules`),
		// les dernières règles sont masquées ; on indique seulement combien.
		Player player = Minecraft.getInstance().player;
		// With no client player, for example before a world is joined, the smith level is taken as
		// 0. `ForgingMath.visibleRules` then decides how many rules that level reveals.
		int smith = player == null ? 0 : Skills.level(player, SkillType.SMITH);
		List<ForgeRule> rules = recipe.rules();
		int visible = ForgingMath.visibleRules(rules.size(), smith);
		// Rules are shown from the start of the list, so the hidden ones are always the last ones.
		for (int i = 0; i < visible; i++) {
			ForgeRule rule = rules.get(i);
			notes.add(Component.translatable("screen.brutally_realistic.anvil.rule",
					Component.translatable(rule.type().translationKey()),
					Component.translatable(rule.order().translationKey())));
		}
		// With 5 rules and 3 visible, the note reports 2 hidden rules and names the smith skill
		// needed to see them.
		if (visible < rules.size()) {
			notes.add(note("anvil.hidden", rules.size() - visible, Component.translatable(SkillType.SMITH.translationKey())));
		}
		if (recipe.repair()) notes.add(note("anvil.repair"));

		return new StationView(inputs, List.of(StationView.stack(recipe.result())), notes);
	}

	/**
	 * The list is indexed by anvil tier, so its order must stay stone, bronze, iron. It is a
	 * static field initialised when the class loads, before any recipe is converted.
	 */
	private static final List<Supplier<? extends Block>> ANVILS = List.of(
			TechBlocks.STONE_ANVIL, TechBlocks.BRONZE_ANVIL, TechBlocks.IRON_ANVIL);

	private static StationView bloomery(RecipeHolder<BloomeryRecipe> holder) {
		BloomeryRecipe recipe = holder.value();
		List<List<ItemStack>> outputs = new ArrayList<>();
		outputs.add(StationView.stack(recipe.result()));
		// Slag appears as a second output only when the recipe yields some, with the slag count as
		// the stack size.
		if (recipe.slag() > 0) outputs.add(StationView.stack(new ItemStack(TechItems.SLAG.get(), recipe.slag())));

		// The input slot shows `inputCount` copies and the fuel slot shows `fuelCount` copies. The
		// single note gives the smelting time in readable units.
		return new StationView(
				List.of(StationView.stacks(recipe.input(), recipe.inputCount()),
						StationView.stacks(recipe.fuel(), recipe.fuelCount())),
				outputs,
				List.of(note("bloomery.time", time(recipe.ticks()))));
	}

	private static StationView weaving(RecipeHolder<WeavingRecipe> holder) {
		WeavingRecipe recipe = holder.value();
		return single(StationView.stacks(recipe.input(), recipe.count()), StationView.stack(recipe.result()), List.of());
	}

	private static StationView cookingPot(RecipeHolder<CookingPotRecipe> holder) {
		CookingPotRecipe recipe = holder.value();
		// Each cooking-pot ingredient becomes its own slot. A result count above 1 adds a portions
		// note; for example, a count of 4 reads as 4 portions.
		return new StationView(
				recipe.ingredients().stream().map(StationView::stacks).toList(),
				List.of(StationView.stack(recipe.result())),
				recipe.result().count() > 1
						? List.of(note("cooking_pot.water", time(recipe.time())), note("cooking_pot.portions", recipe.result().count()))
						: List.of(note("cooking_pot.water", time(recipe.time()))));
	}

	private static StationView mortar(RecipeHolder<MortarRecipe> holder) {
		MortarRecipe recipe = holder.value();
		return single(StationView.stacks(recipe.input(), recipe.count()), StationView.stack(recipe.result()),
				List.of(note("mortar.pounds", recipe.pounds())));
	}

	private static StationView carpentry(RecipeHolder<CarpentryRecipe> holder) {
		CarpentryRecipe recipe = holder.value();

		List<List<ItemStack>> inputs = new ArrayList<>();
		// The main part is always shown. The second part adds a slot only when the recipe has one,
		// and each part shows its own count.
		inputs.add(StationView.stacks(recipe.main().ingredient(), recipe.main().count()));
		recipe.second().ifPresent(part -> inputs.add(StationView.stacks(part.ingredient(), part.count())));

		return new StationView(inputs, List.of(StationView.stack(recipe.result())),
				List.of(note("carpentry.tab", Component.translatable("container.brutally_realistic.carpentry.tab." + recipe.tab()))));
	}

	/**
	 * Passe chaque item du registre à la machine et garde ceux qui donnent un
	 * résultat.
	 */
	private static List<StationView> machine(java.util.function.Function<ItemStack, ItemStack> result) {
		List<StationView> views = new ArrayList<>();
		// Every registered item is tried once, so this runs through the whole item registry each
		// time recipes are registered.
		for (Item item : BuiltInRegistries.ITEM) {
			ItemStack input = new ItemStack(item);
			// An item whose stack is empty, such as air, is never passed to the machine function.
			ItemStack output = input.isEmpty() ? ItemStack.EMPTY : result.apply(input);
			if (!output.isEmpty()) views.add(single(List.of(input), List.of(output), List.of()));
		}
		return views;
	}

	private static List<StationView> fermentation() {
		List<StationView> views = new ArrayList<>();
		for (FermentationCrockBlockEntity.Batch batch : FermentationCrockBlockEntity.Batch.values()) {
			// Les ingrédients admis sont ceux que `Batch.of` rattache à ce lot.
			List<ItemStack> inputs = new ArrayList<>();
			// For each batch the whole registry is scanned again, so the cost is the number of
			// batches times the number of items.
			for (Item item : BuiltInRegistries.ITEM) {
				if (FermentationCrockBlockEntity.Batch.of(new ItemStack(item)) == batch) {
					// Each accepted item is shown with a stack size of `batch.needed()`, the
					// amount one batch requires.
					inputs.add(new ItemStack(item, batch.needed()));
				}
			}
			// A batch that no registered item maps to is left out, rather than shown with an empty
			// input slot.
			if (inputs.isEmpty()) continue;
			// Salt always sits in the second input slot. The output is the batch result with
			// `portions()` as its stack size.
			views.add(new StationView(List.of(inputs, List.of(new ItemStack(FoodItems.SALT.get()))),
					List.of(List.of(new ItemStack(batch.result(), batch.portions()))),
					List.of(note("ferments", time(batch.ticks())))));
		}
		return views;
	}

	private static List<StationView> brewing() {
		// Either water pot fills the second slot, so both are listed as alternatives for that
		// slot.
		List<ItemStack> water = List.of(new ItemStack(BodyItems.WATER_POT.get()), new ItemStack(BodyItems.BOILED_WATER_POT.get()));
		List<StationView> views = new ArrayList<>();
		// The numbers 1, 2 and 3 are the brew types given to
		// `SaltingBarrelBlockEntity.brewIngredientsNeeded` to get each ingredient's stack size.
		views.add(brew(Items.HONEY_BOTTLE, 1, FoodItems.MEAD.get(), water));
		views.add(brew(Items.APPLE, 2, FoodItems.CIDER.get(), water));
		views.add(brew(Items.WHEAT, 3, FoodItems.BEER.get(), water));
		return views;
	}

	private static StationView brew(Item ingredient, int type, Item result, List<ItemStack> water) {
		// Every brew shows 3 of its result and a fixed 72000 ticks. `time` renders that as 72000 /
		// 24000 = 3 days.
		return new StationView(
				List.of(List.of(new ItemStack(ingredient, SaltingBarrelBlockEntity.brewIngredientsNeeded(type))), water),
				List.of(List.of(new ItemStack(result, 3))),
				List.of(note("ferments", time(72000))));
	}

	/** Deux étapes : la boîte garnie chauffe, puis la boîte cémentée s'ouvre. */
	private static List<StationView> cementation() {
		// The heat value is passed as an `Integer`. The duration comes from
		// `TechConfig.CEMENTATION_TICKS`, so it follows the configured value.
		return List.of(
				single(List.of(new ItemStack(TechItems.PACKED_CEMENTATION_BOX.get())),
						List.of(new ItemStack(TechItems.CEMENTED_BOX.get())),
						List.of(note("cementation.heat", Integer.valueOf(Math.round(900.0F)), time(TechConfig.CEMENTATION_TICKS.getInt())))),
				new StationView(
						List.of(List.of(new ItemStack(TechItems.CEMENTED_BOX.get()))),
						List.of(List.of(new ItemStack(TechItems.STEEL_INGOT.get(), 2)), List.of(new ItemStack(TechItems.CEMENTATION_BOX.get()))),
						List.of(note("cementation.open"))));
	}

	/**
	 * Wraps one input list and one output list as a single slot each. The lists inside are the
	 * alternatives for that slot.
	 */
	private static StationView single(List<ItemStack> input, List<ItemStack> output, List<Component> notes) {
		return new StationView(List.of(input), List.of(output), notes);
	}

	private static Component note(String key, Object... args) {
		// Every note key gets the `jei.brutally_realistic.` prefix, so `"carving.wear"` becomes
		// `"jei.brutally_realistic.carving.wear"`.
		return Component.translatable("jei.brutally_realistic." + key, args);
	}

	private static Component metal(Identifier metal) {
		// A metal id becomes the key `metal.<namespace>.<path>`, taken from its two parts.
		return Component.translatable("metal." + metal.getNamespace() + "." + metal.getPath());
	}

	private static String percent(float chance) {
		// The chance is rounded to a whole percent, so 0.333 gives "33" and 0.005 gives "1".
		return Integer.toString(Math.round(chance * 100));
	}

	/** Durée en jours, minutes ou secondes plutôt qu'en ticks. */
	static Component time(int ticks) {
		// The thresholds are 24000 ticks per day, 1200 per minute and 20 per second, and the
		// largest unit that fits is chosen. For example, 36000 ticks gives 1.5 days and 6000 ticks
		// gives 5 minutes.
		if (ticks >= 24000) return note("time.days", number(ticks / 24000.0));
		if (ticks >= 1200) return note("time.minutes", number(ticks / 1200.0));
		// Anything under 1200 ticks is shown in seconds; for example, 90 ticks gives 4.5 seconds.
		return note("time.seconds", number(ticks / 20.0));
	}

	private static String number(double value) {
		// Whole values are printed without decimals; for example, 3.0 prints as "3". Other values
		// keep one decimal, and `Locale.ROOT` keeps the decimal point a dot whatever the player's
		// language.
		return value == Math.rint(value) ? Long.toString(Math.round(value)) : String.format(Locale.ROOT, "%.1f", value);
	}

	private static ItemStack icon(Block block) {
		return new ItemStack(block);
	}

	/** Les items d'un tag, résolus contre le registre. */
	private static ItemLike[] tagged(TagKey<Item> tag) {
		List<ItemLike> items = new ArrayList<>();
		// `getTagOrEmpty` yields no holders for an unknown or empty tag, so the returned array is
		// then empty.
		for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) items.add(holder.value());
		return items.toArray(ItemLike[]::new);
	}
}
