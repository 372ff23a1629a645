/*
 * Defines the "sleep" config section and its two subsections. Each value is declared with a
 * default, numeric values also with bounds, and each carries a description string. The values are
 * built while the class initializes, and the static block then registers preset overrides. Those
 * overrides are keyed by dotted paths that mirror section, subsection and key names, so renaming a
 * key or section means updating the matching path string. init() exists only to force that
 * initialization.
 */
package com.garterix.sleep;

import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSection;
import com.garterix.core.config.ConfigValue;
import com.garterix.core.config.Preset;
import com.garterix.core.config.Presets;

/**
 * Configuration of the sleep module (section {@code sleep} of the config).
 */
public final class SleepConfig {

    private SleepConfig() {
    }

    /**
     * "sleep" is the first segment of every preset path in the static block below.
     */
    private static final ConfigSection SLEEP = BRConfig.SPEC.section("sleep",
            "Sommeil et nuit : nuits sombres, besoin de sommeil, qualité, cauchemars, privation, lampes");
    /**
     * Subsections scope their keys, so "enabled" can be reused here and in NIGHTMARES. Their paths
     * take the form sleep.dark_nights.<key> and sleep.nightmares.<key>.
     */
    private static final ConfigSection DARK_NIGHTS = SLEEP.sub("dark_nights", "Nuits sombres");
    private static final ConfigSection NIGHTMARES = SLEEP.sub("nightmares", "Cauchemars");

    /**
     * Master switch for the module; GroundSleep.playerTick tests it before its own GROUND_SLEEP
     * flag.
     */
    public static final ConfigValue.BoolValue ENABLED = SLEEP.defineBool("enabled", true,
            "Active le module sommeil.");

    public static final ConfigValue.BoolValue DARK_NIGHTS_ENABLED = DARK_NIGHTS.defineBool("enabled", true,
            "Nuits réellement sombres (facteur de lumière du ciel piloté par le mod).");
    /**
     * Default 0.12 within a 0.02–1.0 range. The description gives vanilla as 0.24, so the default
     * is half the vanilla factor.
     */
    public static final ConfigValue.DoubleValue NIGHT_SKY_LIGHT_FACTOR = DARK_NIGHTS.defineDouble(
            "night_sky_light_factor", 0.12, 0.02, 1.0,
            "Facteur de lumière du ciel au cœur de la nuit (vanilla : 0,24).");
    public static final ConfigValue.BoolValue MOON_MODULATION = DARK_NIGHTS.defineBool("moon_modulation", true,
            "La phase de la lune module l'obscurité (pleine lune plus claire, nouvelle lune plus sombre).");
    public static final ConfigValue.BoolValue TRUE_DARKNESS = DARK_NIGHTS.defineBool("true_darkness", true,
            "Noir complet : nuit noire à la nouvelle lune, grottes noires sans torche, option Luminosité neutralisée, vision nocturne acceptée seulement si le serveur la confirme.");
    public static final ConfigValue.BoolValue ENFORCE_GAMMA_CLAMP = DARK_NIGHTS.defineBool("enforce_gamma_clamp",
            true,
            "Le serveur impose le plafond de luminosité (option Luminosité limitée à « Modéré ») à tous les clients.");

    /**
     * SleepEncounters.tick returns early when this is SKIP.
     */
    public static final ConfigValue.EnumValue<SleepMode> MODE = SLEEP.defineEnum("mode", SleepMode.REAL_TIME,
            SleepMode.class,
            "REAL_TIME : le temps accélère pendant le sommeil ; SKIP : nuit sautée (vanilla) ; NO_SKIP : le temps ne change jamais.");
    /**
     * Default 20, clamped to the range 2–100.
     */
    public static final ConfigValue.IntValue TIME_SCALE = SLEEP.defineInt("time_scale", 20, 2, 100,
            "Accélération du temps pendant le sommeil (REAL_TIME).");
    public static final ConfigValue.BoolValue ACCELERATE_RANDOM_TICKS = SLEEP.defineBool("accelerate_random_ticks",
            false,
            "Random ticks supplémentaires (×4) autour des dormeurs pendant l'accélération (cultures, feux) ; coût CPU.");

    /**
     * Read at the start of SleepEncounters.tick; when false, no encounter spawns.
     */
    public static final ConfigValue.BoolValue SLEEP_ENCOUNTERS = SLEEP.defineBool("sleep_encounters", true,
            "Des monstres peuvent apparaître près d'un dormeur en plein air non éclairé.");

    /**
     * Default 30 within 0–100. The HARDCORE preset raises it to 40.
     */
    public static final ConfigValue.IntValue MIN_FATIGUE_TO_SLEEP = SLEEP.defineInt("min_fatigue_to_sleep", 30, 0,
            100, "Fatigue minimale pour s'endormir (en dessous : insomnie).");
    public static final ConfigValue.BoolValue ALLOW_REST_ANYTIME = SLEEP.defineBool("allow_rest_anytime", true,
            "Sans fatigue suffisante, s'allonger repose (fatigue -0,15/s) sans dormir.");
    /**
     * Gates the crouch-and-look-down gesture handled by GroundSleep, whose START_TICKS of 60 ticks
     * matches the 3 s in the description.
     */
    public static final ConfigValue.BoolValue GROUND_SLEEP = SLEEP.defineBool("ground_sleep", true,
            "Dormir à même le sol : accroupi, regard vers le sol pendant 3 s.");
    public static final ConfigValue.BoolValue BEDROLL_SETS_SPAWN = SLEEP.defineBool("bedroll_sets_spawn", false,
            "Le couchage et la paillasse fixent le point de réapparition (sinon seul le lit vanilla le fait).");

    public static final ConfigValue.BoolValue NIGHTMARES_ENABLED = NIGHTMARES.defineBool("enabled", true,
            "Cauchemars.");
    /**
     * Default 0.05 within 0.0–1.0. The CASUAL preset lowers it to 0.02.
     */
    public static final ConfigValue.DoubleValue NIGHTMARE_BASE_CHANCE = NIGHTMARES.defineDouble("base_chance", 0.05,
            0.0, 1.0,
            "Probabilité de base d'un cauchemar par sommeil (les facteurs de peur, de fatigue et de confort s'y ajoutent).");
    public static final ConfigValue.BoolValue HALLUCINATIONS = SLEEP.defineBool("hallucinations", true,
            "Hallucinations de privation de sommeil (sons factices, silhouettes) sur les clients.");
    public static final ConfigValue.BoolValue FORCED_COLLAPSE = SLEEP.defineBool("forced_collapse", true,
            "À 100 de fatigue, le joueur s'effondre en sommeil forcé de 30 s.");
    public static final ConfigValue.BoolValue LAMPS_NEED_FUEL = SLEEP.defineBool("lamps_need_fuel", true,
            "Les lampes à graisse consomment du suif et les bougies s'éteignent après une heure de jeu.");

    static {
        // CASUAL makes nights lighter (0.25, inside the 0.02–1.0 range), makes nightmares rarer
        // and turns off forced collapse.
        Presets.override(Preset.CASUAL, "sleep.dark_nights.night_sky_light_factor", 0.25);
        Presets.override(Preset.CASUAL, "sleep.nightmares.base_chance", 0.02);
        Presets.override(Preset.CASUAL, "sleep.forced_collapse", false);

        // HARDCORE makes nights darker (0.06) and raises the fatigue threshold. Its
        // enforce_gamma_clamp and sleep_encounters overrides repeat the defaults declared above.
        Presets.override(Preset.HARDCORE, "sleep.dark_nights.night_sky_light_factor", 0.06);
        Presets.override(Preset.HARDCORE, "sleep.dark_nights.enforce_gamma_clamp", true);
        Presets.override(Preset.HARDCORE, "sleep.sleep_encounters", true);
        Presets.override(Preset.HARDCORE, "sleep.min_fatigue_to_sleep", 40);
    }

    /** Touches the class so the values and presets are registered. */
    public static void init() {
        // Registration happens in the static initializer.
    }
}
