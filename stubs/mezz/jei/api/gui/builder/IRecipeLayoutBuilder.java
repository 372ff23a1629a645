// Stand-in for JEI's mezz.jei.api.gui.builder.IRecipeLayoutBuilder, written from the mod's callers.
package mezz.jei.api.gui.builder;

public class IRecipeLayoutBuilder {
}
