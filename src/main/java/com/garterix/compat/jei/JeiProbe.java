package com.garterix.compat.jei;

import com.garterix.GarteRix;
import com.garterix.tech.TechItems;

import java.util.List;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * Sondes côté client. Elles interrogent l'API JEI <em>vivante</em>, ouvrent une catégorie ou une
 * recette précises, et nomment ce qui est affiché.
 */
public final class JeiProbe {
	/**
	 * Stays null until the plugin hands over the JEI runtime; every probe that needs it checks for
	 * null first.
	 */
	@Nullable
	static IJeiRuntime runtime;

	private JeiProbe() {
	}

	/** Le runtime JEI est disponible. */
	public static boolean ready() {
		return runtime != null;
	}

	/** Nombre de sondes : les catégories, puis une par craft sondé. */
	public static int count() {
		return BRJeiPlugin.categories().size() + CRAFTS.size();
	}

	/** Les items dont le craft est sondé, après les catégories. */
	private static final List<ItemStack> CRAFTS = List.of(
			new ItemStack(Items.ARMOR_STAND),
			new ItemStack(Items.BOW),
			new ItemStack(TechItems.BRONZE_AXE.get())
	);

	/**
	 * Index space: below the category count it names a category by its uid path, above it names
	 * "craft_" plus the item id, e.g. index categories+1 gives "craft_bow".
	 */
	public static String name(int index) {
		List<IRecipeType<?>> categories = BRJeiPlugin.categories();
		return index < categories.size()
				? categories.get(index).getUid().getPath()
				: "craft_" + BuiltInRegistries.ITEM.getKey(CRAFTS.get(index - categories.size()).getItem()).getPath();
	}

	/** Ouvre la catégorie ou le craft sous l'index, vues du recipe viewer. */
	public static void show(int index) {
		// Without a runtime the probe does nothing, so calling it before JEI is ready is harmless.
		if (runtime == null) {
			return;
		}
		List<IRecipeType<?>> categories = BRJeiPlugin.categories();
		if (index < categories.size()) {
			IRecipeType<?> type = categories.get(index);
			GarteRix.LOGGER.info("Sonde visuelle : JEI {} : {} recette(s)", type.getUid(),
					runtime.getRecipeManager().createRecipeLookup(type).get().count());
			runtime.getRecipesGui().showTypes(List.of(type));
			return;
		}
		// Indices past the categories map onto CRAFTS in order; an index at or beyond count()
		// throws.
		ItemStack stack = CRAFTS.get(index - categories.size());
		IFocus<ItemStack> focus = runtime.getJeiHelpers().getFocusFactory()
				.createFocus(RecipeIngredientRole.OUTPUT, VanillaTypes.ITEM_STACK, stack);
		// Compte les recettes de craft qui produisent l'item.
		GarteRix.LOGGER.info("Sonde visuelle : JEI craft de {} : {} recette(s)", name(index),
				runtime.getRecipeManager().createRecipeLookup(RecipeTypes.CRAFTING)
						.limitFocus(List.of(focus)).get().count());
		// Opens every recipe type that outputs the item, while the logged count covers only
		// crafting recipes.
		runtime.getRecipesGui().show(focus);
	}
}
