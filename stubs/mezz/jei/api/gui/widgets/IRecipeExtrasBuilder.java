// Stand-in for JEI's mezz.jei.api.gui.widgets.IRecipeExtrasBuilder, written from the mod's callers.
package mezz.jei.api.gui.widgets;

public class IRecipeExtrasBuilder {
}
