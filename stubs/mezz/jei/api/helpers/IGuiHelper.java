// Stand-in for JEI's mezz.jei.api.helpers.IGuiHelper, written from the mod's callers.
package mezz.jei.api.helpers;

public class IGuiHelper {
}
