/*
 * Tooltip payload carrying an item's nutrition gain, multiplier, hunger and saturation.
 */
package com.garterix.food.nutrition;

import net.minecraft.world.inventory.tooltip.TooltipComponent;

public record NutritionTooltip(NutritionProfile gain, float multiplier, int hunger, float saturation)
        implements TooltipComponent {
}
