// Stand-in for Minecraft's net.minecraft.world.item.crafting.PlacementInfo, written from the mod's callers.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

/** The ingredients a recipe needs, in grid order. */
public final class PlacementInfo {
    public static final PlacementInfo NOT_PLACEABLE = new PlacementInfo(List.of(), true);

    private final List<Ingredient> ingredients;
    private final boolean impossible;

    private PlacementInfo(List<Ingredient> ingredients, boolean impossible) {
        this.ingredients = ingredients;
        this.impossible = impossible;
    }

    public static PlacementInfo create(Ingredient ingredient) {
        return create(List.of(ingredient));
    }

    public static PlacementInfo create(List<Ingredient> ingredients) {
        return ingredients.isEmpty() ? NOT_PLACEABLE : new PlacementInfo(List.copyOf(ingredients), false);
    }

    /**
     * Drops empty cells and keeps no slot-to-ingredient index, unlike Minecraft, which records
     * each ingredient's grid slot.
     */
    public static PlacementInfo createFromOptionals(List<Optional<Ingredient>> ingredients) {
        return create(ingredients.stream().flatMap(Optional::stream).toList());
    }

    public List<Ingredient> ingredients() {
        return ingredients;
    }

    public boolean isImpossibleToPlace() {
        return impossible;
    }
}
