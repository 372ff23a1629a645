// Stand-in for JEI's mezz.jei.api.gui.builder.IRecipeSlotBuilder, written from the mod's callers.
package mezz.jei.api.gui.builder;

public class IRecipeSlotBuilder {
}
