// Stand-in for JEI's mezz.jei.api.gui.widgets.IRecipeArrowWidget, written from the mod's callers.
package mezz.jei.api.gui.widgets;

import net.minecraft.network.chat.Component;

public interface IRecipeArrowWidget {
    IRecipeArrowWidget setPosition(int x, int y);

    IRecipeArrowWidget setTooltip(Component... lines);
}
