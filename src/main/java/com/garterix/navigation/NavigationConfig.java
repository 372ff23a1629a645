/*
 * Declares the navigation section of the shared BRConfig spec and two values in it. The first is
 * the coordinate-hiding switch, which defaults to true. The second is the world latitude, an
 * integer from 0 to 66 that defaults to 45.
 */
package com.garterix.navigation;

import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSection;
import com.garterix.core.config.ConfigValue;

/** Ce qu'on peut régler du côté de la navigation. */
public final class NavigationConfig {

    private static final ConfigSection NAVIGATION = BRConfig.SPEC.section("navigation",
            "S'orienter : coordonnées masquées, soleil, repères, carte et boussole");

    public static final ConfigValue.BoolValue HIDE_COORDINATES = NAVIGATION.defineBool("hide_coordinates",
            true, "Masque la position, la direction et le biome de l'écran de débogage (F3) pour "
                    + "tous les joueurs : on s'oriente au soleil, aux repères, à la carte et à la boussole.");

    public static final ConfigValue.IntValue LATITUDE = NAVIGATION.defineInt("latitude",
            45, 0, 66, "Latitude du monde (degrés nord) : hauteur du soleil à midi et longueur des "
                    + "ombres selon la saison.");

    private NavigationConfig() {}

    /**
     * This method is empty. Calling it only loads the class, and loading runs the static fields
     * that define the section and its values on BRConfig.SPEC.
     */
    public static void init() {}
}
