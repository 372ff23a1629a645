package com.garterix.compat.jei;

import java.util.List;
import java.util.function.Function;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Esquisse commune : une rangée d'entrées et de sorties séparée par la flèche standard au mitan,
 * puis les notes en dessous.
 */
class StationCategory<T> extends AbstractRecipeCategory<T> {
	/** The row of slots. */
	static final int ROW_Y = 5;

	/**
	 * Notes start below the slot row, one LINE apart, and the category height grows by LINE per
	 * note line.
	 */
	static final int NOTES_Y = 30;
	static final int LINE = 10;
	static final int TEXT = 0xFF404040;

	private final int inputSlots;
	private final Function<T, StationView> view;
	private final Component how;

	/**
	 * Une catégorie d'au moins 160 px de large.
	 */
	StationCategory(
			IRecipeType<T> type,
			String key,
			ItemStack icon,
			IGuiHelper gui,
			int inputSlots,
			int outputSlots,
			int noteLines,
			Function<T, StationView> view) {
		// With 160 px as the floor, labels and notes have room even when few slots are shown.
		this(type, key, icon, gui, inputSlots, outputSlots, noteLines, 160, view);
	}

	/** Une catégorie jamais plus étroite que {@code minWidth}. */
	StationCategory(
			IRecipeType<T> type,
			String key,
			ItemStack icon,
			IGuiHelper gui,
			int inputSlots,
			int outputSlots,
			int noteLines,
			int minWidth,
			Function<T, StationView> view) {
		super(type, Component.translatable("jei.brutally_realistic.category." + key),
				gui.createDrawableItemStack(icon), width(inputSlots, outputSlots, minWidth),
				NOTES_Y + noteLines * LINE);
		this.inputSlots = inputSlots;
		this.view = view;
		String howKey = "jei.brutally_realistic.how." + key;
		how = Component.translatable(howKey);
	}

	/**
	 * Right edge of the output slots, never less than {@code minWidth}.
	 */
	private static int width(int inputSlots, int outputSlots, int minWidth) {
		// Width is the output start (arrow plus 30) plus 26 px per extra output plus 21 px; one
		// input and one output give 22 + 30 + 21 = 73, raised to 160.
		return Math.max(minWidth, arrowX(inputSlots) + 30 + (outputSlots - 1) * 26 + 21);
	}

	private static int arrowX(int inputSlots) {
		// At least one slot width is counted, so the arrow never sits at the left edge even with
		// zero inputs; one input puts it at 22.
		return Math.max(1, inputSlots) * 18 + 4;
	}

	StationView view(T recipe) {
		return view.apply(recipe);
	}

	@Override
	public void setRecipe(IRecipeLayoutBuilder builder, T recipe, IFocusGroup focuses) {
		StationView shown = view(recipe);
		for (int i = 0; i < shown.inputs().size(); i++) {
			// Inputs sit 18 px apart from x = 1; more inputs than inputSlots would overlap the
			// arrow.
			builder.addInputSlot(1 + i * 18, ROW_Y).setStandardSlotBackground().addItemStacks(shown.inputs().get(i));
		}
		int outputX = arrowX(inputSlots) + 30;
		for (int i = 0; i < shown.outputs().size(); i++) {
			// 26 px de pas entre les sorties.
			builder.addOutputSlot(outputX + i * 26, ROW_Y).setOutputSlotBackground().addItemStacks(shown.outputs().get(i));
		}
	}

	@Override
	public void createRecipeExtras(IRecipeExtrasBuilder builder, T recipe, IFocusGroup focuses) {
		// Arrow between inputs and outputs; its tooltip tells how the recipe is done.
		builder.addRecipeArrowWidget().setPosition(arrowX(inputSlots), ROW_Y).setTooltip(how);
		List<Component> notes = view(recipe).notes();
		for (int i = 0; i < notes.size(); i++) {
			// Each note spans the full category width so long text is not cut at the slots.
			builder.addText(notes.get(i), getWidth(), LINE)
					.setPosition(0, NOTES_Y + i * LINE)
					.setColor(TEXT);
		}
	}
}
