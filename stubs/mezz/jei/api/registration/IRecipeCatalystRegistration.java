// Stand-in for JEI's mezz.jei.api.registration.IRecipeCatalystRegistration, written from the mod's callers.
package mezz.jei.api.registration;

public class IRecipeCatalystRegistration {
}
