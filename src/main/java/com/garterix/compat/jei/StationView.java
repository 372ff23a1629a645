package com.garterix.compat.jei;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Ce qu'affiche une {@link StationCategory} : les listes d'items à placer dans les slots, et les
 * notes en texte.
 */
public record StationView(List<List<ItemStack>> inputs, List<List<ItemStack>> outputs, List<Component> notes) {
	public StationView {
		// Copies make the view immutable and reject null lists or null elements.
		inputs = List.copyOf(inputs);
		outputs = List.copyOf(outputs);
		notes = List.copyOf(notes);
	}

	/** Les items d'un ingrédient, chacun au nombre donné. */
	public static List<ItemStack> stacks(Ingredient ingredient, int count) {
		// Each alternative of the ingredient becomes its own stack so JEI cycles through them.
		return ingredient.items()
				.map(item -> new ItemStack(item.value(), count))
				.toList();
	}

	/** {@link #stacks(Ingredient, int) Entrée} à l'unité. */
	public static List<ItemStack> stacks(Ingredient ingredient) {
		return stacks(ingredient, 1);
	}

	/** Une sortie, avec ses composants. */
	public static List<ItemStack> stack(ItemStackTemplate template) {
		// Bornée à la taille de pile par défaut de l'item.
		int count = Math.min(template.count(), template.item().value().getDefaultMaxStackSize());
		return List.of(new ItemStack(template.item(), count, template.components()));
	}

	/** Un résultat tel quel. */
	public static List<ItemStack> stack(ItemStack stack) {
		// The stack is passed through unchanged, not copied or capped.
		return List.of(stack);
	}
}
