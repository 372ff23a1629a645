// Stand-in for JEI's mezz.jei.api.registration.IVanillaCategoryExtensionRegistration, written from the mod's callers.
package mezz.jei.api.registration;

public class IVanillaCategoryExtensionRegistration {
}
