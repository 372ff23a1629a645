// Stand-in for JEI's mezz.jei.api.gui.widgets.IRecipeExtrasBuilder, written from the mod's callers.
package mezz.jei.api.gui.widgets;

import net.minecraft.network.chat.Component;

public interface IRecipeExtrasBuilder {
    IRecipeArrowWidget addRecipeArrowWidget();

    ITextWidget addText(Component text, int maxWidth, int maxHeight);
}
