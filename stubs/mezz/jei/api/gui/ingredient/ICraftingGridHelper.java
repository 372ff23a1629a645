// Stand-in for JEI's mezz.jei.api.gui.ingredient.ICraftingGridHelper, written from the mod's callers.
package mezz.jei.api.gui.ingredient;

public class ICraftingGridHelper {
}
