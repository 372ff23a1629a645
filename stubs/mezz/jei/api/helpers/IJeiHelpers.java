// Stand-in for JEI's mezz.jei.api.helpers.IJeiHelpers, written from the mod's callers.
package mezz.jei.api.helpers;

import mezz.jei.api.recipe.IFocusFactory;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();

    IFocusFactory getFocusFactory();
}
