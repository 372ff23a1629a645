/*
 * Describes crafting recipes to JEI's crafting category through functions given by the caller,
 * which pull a cell grid, a width, a height and a list of tool ingredients out of each recipe.
 * getIngredients, getWidth and getHeight only apply those functions to the held recipe. setRecipe
 * sets the output and the input grid through JEI's grid helper, then adds a gray tooltip line to
 * each grid slot whose ingredient is a tool, and, when the assembly flag is set, to the output.
 * setRecipe calls the functions again rather than reusing earlier results.
 */
package com.garterix.compat.jei;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.ICraftingGridHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.extensions.vanilla.crafting.ICraftingCategoryExtension;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.SlotDisplay;

/**
 * Extension de craft qui marque d'un tooltip les cases d'outil de la grille et, si demandé, le
 * résultat comme un assemblage.
 */
final class ToolCraftingExtension<R extends CraftingRecipe> implements ICraftingCategoryExtension<R> {
	private static final Component TOOL = Component.translatable("jei.brutally_realistic.tool")
			.withStyle(ChatFormatting.GRAY);

	private static final Component ASSEMBLY = Component.translatable("jei.brutally_realistic.assembly")
			.withStyle(ChatFormatting.GRAY);

	private final Function<R, List<Optional<Ingredient>>> grid;
	private final ToIntFunction<R> width;
	private final ToIntFunction<R> height;
	private final Function<R, List<Ingredient>> tools;
	private final boolean assembly;

	ToolCraftingExtension(Function<R, List<Optional<Ingredient>>> grid, ToIntFunction<R> width, ToIntFunction<R> height,
			Function<R, List<Ingredient>> tools, boolean assembly) {
		this.grid = grid;
		this.width = width;
		this.height = height;
		this.tools = tools;
		this.assembly = assembly;
	}

	@Override
	public List<SlotDisplay> getIngredients(RecipeHolder<R> holder) {
		return grid.apply(holder.value()).stream().map(Ingredient::optionalIngredientToDisplay).toList();
	}

	@Override
	public int getWidth(RecipeHolder<R> holder) {
		return width.applyAsInt(holder.value());
	}

	@Override
	public int getHeight(RecipeHolder<R> holder) {
		return height.applyAsInt(holder.value());
	}

	@Override
	public void setRecipe(RecipeHolder<R> holder, IRecipeLayoutBuilder builder, ICraftingGridHelper gridHelper, IFocusGroup focuses) {
		R recipe = holder.value();
		// The output is the result of the first display entry; getFirst throws on an empty display
		// list.
		IRecipeSlotBuilder output = gridHelper.createAndSetOutputs(builder, recipe.display().getFirst().result());
		if (assembly) {
			output.addRichTooltipCallback((slot, tooltip) -> tooltip.add(ASSEMBLY));
		}
		List<Optional<Ingredient>> cells = grid.apply(recipe);
		List<List<ItemStack>> inputs = new ArrayList<>(cells.size());
		for (Optional<Ingredient> cell : cells) {
			// Empty cells become null entries, so the list keeps one entry per cell and positions
			// stay aligned with the grid.
			inputs.add(cell.map(StationView::stacks).orElse(null));
		}
		int w = width.applyAsInt(recipe);
		int h = height.applyAsInt(recipe);
		List<IRecipeSlotBuilder> slots = gridHelper.createAndSetInputs(builder, inputs, w, h);
		// Sans dimensions, la grille prend la plus petite taille carrée qui tient toutes les cases.
		if (w <= 0 || h <= 0) {
			// This square guess only maps cell indices to slots: 5 to 9 cells give 3x3, 2 to 4
			// give 2x2, and 0 or 1 give 1x1.
			w = h = cells.size() > 4 ? 3 : cells.size() > 1 ? 2 : 1;
		}
		List<Ingredient> toolList = tools.apply(recipe);
		for (int i = 0; i < cells.size(); i++) {
			// A cell counts as a tool only if an equal Ingredient is in the tool list; isPresent
			// is checked first so get never runs on an empty cell.
			if (cells.get(i).isPresent() && toolList.contains(cells.get(i).get())) {
				// getCraftingIndex turns recipe cell i into the index of its slot for the w by h
				// grid.
				slots.get(gridHelper.getCraftingIndex(i, w, h)).addRichTooltipCallback((slot, tooltip) -> tooltip.add(TOOL));
			}
		}
	}
}
