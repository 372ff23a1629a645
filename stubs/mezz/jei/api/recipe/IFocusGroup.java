// Stand-in for JEI's mezz.jei.api.recipe.IFocusGroup, written from the mod's callers.
package mezz.jei.api.recipe;

public class IFocusGroup {
}
