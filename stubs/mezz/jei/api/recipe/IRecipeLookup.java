// Stand-in for JEI's mezz.jei.api.recipe.IRecipeLookup, written from the mod's callers.
package mezz.jei.api.recipe;

import java.util.Collection;
import java.util.stream.Stream;

public interface IRecipeLookup<R> {
    IRecipeLookup<R> limitFocus(Collection<? extends IFocus<?>> focuses);

    IRecipeLookup<R> includeHidden();

    Stream<R> get();
}
