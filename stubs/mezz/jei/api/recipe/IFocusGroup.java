// Stand-in for JEI's mezz.jei.api.recipe.IFocusGroup, written from the mod's callers.
package mezz.jei.api.recipe;

import java.util.List;

public interface IFocusGroup {
    boolean isEmpty();

    List<IFocus<?>> getAllFocuses();
}
