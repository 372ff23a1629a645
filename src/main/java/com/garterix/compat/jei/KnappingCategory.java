/*
 * Shows knapping recipes in JEI on the shared station layout with one input slot, one output slot
 * and one note line, then paints the recipe's 5x5 pattern beside them. The constructor's view
 * turns each recipe into its input stacks, its result and an optional shard note; draw reads the
 * same recipe's pattern cell by cell.
 */
package com.garterix.compat.jei;

import com.garterix.tech.knapping.KnappingGrid;
import com.garterix.tech.knapping.KnappingPattern;
import com.garterix.tech.knapping.KnappingRecipe;

import java.util.List;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Retaillage : une grille 5x5 qui montre les cases à garder et celles à retirer.
 */
final class KnappingCategory extends StationCategory<RecipeHolder<KnappingRecipe>> {
	/** Geometry of the drawn grid. */
	private static final int GRID_X = 84;

	private static final int CELL = 5;
	/**
	 * A cell is 5 px drawn every 6 px, so cells keep a 1 px gap and the whole grid spans 29 px,
	 * from x 84 to 113.
	 */
	private static final int PITCH = 6;

	/** Colors of kept and removed cells. */
	private static final int KEEP = 0xFF5E554C;

	private static final int REMOVE = 0xFFD9D3C7;

	KnappingCategory(IRecipeType<RecipeHolder<KnappingRecipe>> type, ItemStack icon, IGuiHelper gui) {
		// With one slot each side and one note line, the category is 40 px high and max(160, 73) =
		// 160 px wide.
		super(type, "knapping", icon, gui, 1, 1, 1, holder -> {
			KnappingRecipe recipe = holder.value();
			return new StationView(
					List.of(StationView.stacks(recipe.input())),
					List.of(StationView.stack(recipe.result())),
					recipe.shards() > 0
							? List.of(Component.translatable("jei.brutally_realistic.knapping.shards", recipe.shards()))
							: List.of());
		});
	}

	@Override
	public void draw(RecipeHolder<KnappingRecipe> recipe, IRecipeSlotsView slots, GuiGraphicsExtractor graphics,
			double mouseX, double mouseY) {
		KnappingPattern pattern = recipe.value().pattern();
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 5; x++) {
				int left = GRID_X + x * PITCH;
				int top = y * PITCH;
				// Each cell's grid index comes from KnappingGrid.index(x, y); for cell (2, 3) the
				// square covers x 96 to 101 and y 18 to 23.
				graphics.fill(left, top, left + CELL, top + CELL, pattern.isTarget(KnappingGrid.index(x, y)) ? KEEP : REMOVE);
			}
		}
	}
}
