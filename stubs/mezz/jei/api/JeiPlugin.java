// Stand-in for JEI's mezz.jei.api.JeiPlugin, written from the mod's callers.
package mezz.jei.api;

public @interface JeiPlugin {
}
