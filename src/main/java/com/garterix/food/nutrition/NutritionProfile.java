package com.garterix.food.nutrition;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

/** Per-item nutrition contribution (percentage points), from the {@code nutrition} data map. */
public record NutritionProfile(float protein, float carbs, float fat, float vitamins) {

    public static final NutritionProfile NONE = new NutritionProfile(0, 0, 0, 0);

    /**
     * Accepts either a bare array {@code [protein, carbs, fat, vitamins]} or an object with
     * named fields; missing values are 0.
     */
    public static NutritionProfile fromJson(JsonElement element) {
        // In array form, values are read by position, and a short array leaves the trailing
        // nutrients at 0.
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            return new NutritionProfile(value(array, 0), value(array, 1), value(array, 2), value(array, 3));
        }
        // Anything that is not an array must be an object, otherwise getAsJsonObject throws.
        JsonObject object = element.getAsJsonObject();
        return new NutritionProfile(field(object, "protein"), field(object, "carbs"),
                field(object, "fat"), field(object, "vitamins"));
    }

    private static float value(JsonArray array, int index) {
        return array.size() > index ? array.get(index).getAsFloat() : 0f;
    }

    private static float field(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsFloat() : 0f;
    }

    /** Foods without a data map entry default from their food component: nutrition points feed carbs, saturation feeds fat. */
    public static NutritionProfile fallback(ItemStack stack) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null) {
            return NONE;
        }
        return new NutritionProfile(0f, Math.min(20f, food.nutrition() * 2f),
                Math.min(20f, food.saturation() * 4f), 0f);
    }

    public NutritionProfile scaled(float factor) {
        return new NutritionProfile(protein * factor, carbs * factor, fat * factor, vitamins * factor);
    }

    /**
     * A profile counts as empty only if no nutrient is positive. A mix of negative and zero values
     * is also empty.
     */
    public boolean isEmpty() {
        return protein <= 0f && carbs <= 0f && fat <= 0f && vitamins <= 0f;
    }
}
