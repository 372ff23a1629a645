// Stand-in for JEI's mezz.jei.api.IModPlugin, written from the mod's callers.
package mezz.jei.api;

public interface IModPlugin {
}
