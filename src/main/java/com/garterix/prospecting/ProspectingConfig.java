/*
 * Holds the prospecting config section and its one boolean option; both are built by static
 * initializers when the class loads, so calling the empty init method during mod construction is
 * what registers them.
 */
package com.garterix.prospecting;

import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSection;
import com.garterix.core.config.ConfigValue;

/** Prospecting's config options. */
public final class ProspectingConfig {
    private static final ConfigSection PROSPECTING = BRConfig.SPEC.section("prospecting", "Prospection : filons riches trahis par leurs affleurements, bat\u00e9e, lecture de la roche");

    /**
     * Defaults to true; its description says it generates rich lodes under visible surface
     * outcrops while vanilla scattered ores remain.
     */
    public static final ConfigValue.BoolValue LODES = PROSPECTING.defineBool("lodes", true,
            "Génère des filons riches (fer, cuivre, étain, or) sous des affleurements visibles en surface. Les minerais dispersés vanilla restent.");

    private ProspectingConfig() {}

    /** Force class loading (and the config's registration) from mod construction. */
    public static void init() {}
}
