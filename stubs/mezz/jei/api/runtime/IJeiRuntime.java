// Stand-in for JEI's mezz.jei.api.runtime.IJeiRuntime, written from the mod's callers.
package mezz.jei.api.runtime;

public class IJeiRuntime {
}
