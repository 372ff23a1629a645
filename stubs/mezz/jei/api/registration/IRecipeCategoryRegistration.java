// Stand-in for JEI's mezz.jei.api.registration.IRecipeCategoryRegistration, written from the mod's callers.
package mezz.jei.api.registration;

public class IRecipeCategoryRegistration {
}
