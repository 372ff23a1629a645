// Stand-in for JEI's mezz.jei.api.constants.VanillaTypes, written from the mod's callers.
package mezz.jei.api.constants;

public class VanillaTypes {
}
