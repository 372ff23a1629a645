/*
 * Declares the client-scope display and accessibility settings. Static fields run in textual
 * order: SPEC is built first, then the single "client" section, then each value, which the section
 * registers into SPEC under a "client." prefix. Because the section calls noPreset() before any
 * define, every value here is defined as not overridable by a preset. Calling init() triggers
 * class initialization, which defines all the values. That has to happen before SPEC is frozen,
 * because defining a value afterwards throws IllegalStateException.
 */
package com.garterix.core.config;

/**
 * Fichier client {@code brutally_realistic-client.toml} (non synchronisé) — affichage et
 * accessibilité.
 */
public final class BRClientConfig {

    /**
     * Never instantiated; all state lives in static fields.
     */
    private BRClientConfig() {}

    /** Force le chargement de la classe, donc la définition des valeurs. */
    public static void init() {
        // no-op : la définition statique s'exécute sur initialisation de la classe.
    }

    /**
     * Client scope with the name "client", so fileName() gives "brutally_realistic-client.toml".
     * It must stay above CLIENT, which reads it during static initialization.
     */
    public static final ConfigSpec SPEC = ConfigSpec.client("client");
    /**
     * The flag set by noPreset() stays on this section object, so it applies to every define call
     * below. Calling SPEC.section("client", ...) again would return a new section with the flag
     * back on.
     */
    private static final ConfigSection CLIENT = SPEC.section("client", "Affichage et accessibilité")
            .noPreset();

    /**
     * Stored under the full path "client.hud_scale"; the default 1.0 lies inside the allowed range
     * of 0.75 to 1.5.
     */
    public static final ConfigValue.DoubleValue HUD_SCALE = CLIENT.defineDouble("hud_scale", 1.0, 0.75, 1.5,
            "Échelle du HUD du mod.");
    public static final ConfigValue.BoolValue HUD_ALWAYS_SHOW = CLIENT.defineBool("hud_always_show", false,
            "Afficher toutes les icônes d'état même au palier OK.");
    /**
     * Defaults to BOTTOM_LEFT, one of the three HudPosition constants declared at the end of this
     * class.
     */
    public static final ConfigValue.EnumValue<HudPosition> HUD_POSITION = CLIENT.defineEnum("hud_position",
            HudPosition.BOTTOM_LEFT, HudPosition.class, "Position de la pile d'états.");
    public static final ConfigValue.BoolValue COLORBLIND_SHAPES = CLIENT.defineBool("colorblind_shapes", false,
            "Ajoute des formes aux couleurs de palier (daltonisme).");
    public static final ConfigValue.BoolValue VIGNETTES = CLIENT.defineBool("vignettes", true,
            "Vignettes d'écran (froid, chaud, saignement, fatigue).");
    public static final ConfigValue.BoolValue CAMERA_SHAKE = CLIENT.defineBool("camera_shake", true,
            "Tremblements de caméra (frissons, effondrements).");
    public static final ConfigValue.BoolValue ALWAYS_SHOW_WIND = CLIENT.defineBool("always_show_wind", false,
            "Toujours afficher la rose des vents (sinon : SURVIVALIST 3 ou girouette à proximité).");
    public static final ConfigValue.BoolValue WIND_PARTICLES = CLIENT.defineBool("wind_particles", true,
            "Particules de vent (feuilles, poussière, neige, sable).");
    public static final ConfigValue.BoolValue WIND_SOUND = CLIENT.defineBool("wind_sound", true,
            "Son du vent, plus aigu quand il forcit, et tonnerre lointain.");
    public static final ConfigValue.BoolValue HALLUCINATIONS = CLIENT.defineBool("hallucinations", true,
            "Hallucinations de privation de sommeil (sons, silhouettes).");
    public static final ConfigValue.BoolValue CLAMP_GAMMA = CLIENT.defineBool("clamp_gamma", true,
            "Plafonne l'option Luminosité à « Modéré » les nuits sombres "
                    + "(imposé par le serveur si sleep.dark_nights.enforce_gamma_clamp).");
    /**
     * The allowed range is 0.0 to 0.3, and the default 0.0 sits at its lower bound.
     */
    public static final ConfigValue.DoubleValue MIN_BRIGHTNESS = CLIENT.defineDouble("min_brightness", 0.0, 0.0,
            0.3, "Luminosité minimale des nuits sombres, si le serveur ne l'impose pas.");
    public static final ConfigValue.DoubleValue WIND_PARTICLES_DENSITY = CLIENT.defineDouble(
            "wind_particles_density", 1.0, 0.0, 2.0, "Densité des particules de vent.");
    public static final ConfigValue.BoolValue SMOKE_FOG = CLIENT.defineBool("smoke_fog", true,
            "Brouillard local dans la fumée.");
    public static final ConfigValue.BoolValue SHOW_TOOLTIP_STATS = CLIENT.defineBool("show_tooltip_stats", true,
            "Masse, fraîcheur et isolation dans les infobulles.");
    public static final ConfigValue.BoolValue TIPS = CLIENT.defineBool("tips", true,
            "Conseils contextuels (toasts, une fois chacun ; mémorisés dans "
                    + "config/brutally_realistic-tips.txt).");
    public static final ConfigValue.BoolValue TIER_TOASTS = CLIENT.defineBool("tier_toasts", true,
            "Toasts et sons aux changements de palier (Danger, Critique, retour à OK).");
    public static final ConfigValue.BoolValue STATION_OVERLAY = CLIENT.defineBool("station_overlay", true,
            "Informations de l'atelier visé (progression, température, contenu) près du réticule.");
    public static final ConfigValue.EnumValue<Units> UNITS = CLIENT.defineEnum("units", Units.METRIC,
            Units.class, "Unités affichées : METRIC (°C, kg) ou IMPERIAL (°F, lb).");

    // ---- Types ----------------------------------------------------------------------------------

    public enum HudPosition { BOTTOM_LEFT, BOTTOM_RIGHT, TOP_LEFT }

    public enum Units { METRIC, IMPERIAL }
}
