/*
 * Declares the farming module's config tree: a root farming section with six subsections, each
 * value having a default, a range where numeric, and an in-game description. Static fields
 * initialize top to bottom, so each section has to exist before the values defined on it. A static
 * block then overrides some defaults for the casual and hardcore presets by dotted path,
 * section.sub.key, and init() only forces class loading so all of this is registered.
 */
package com.garterix.farming;

import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSection;
import com.garterix.core.config.ConfigValue;
import com.garterix.core.config.Preset;
import com.garterix.core.config.Presets;
import com.garterix.farming.season.Season;

/**
 * Configuration du module agriculture. Les facteurs de croissance et les
 * dangers (gel, rouille, nuisibles) ont chacun leur propre toggle.
 */
public final class FarmingConfig {

    /**
     * Root section; every sub() below and each key defined directly on it share the farming prefix
     * used in the preset paths.
     */
    private static final ConfigSection FARMING = BRConfig.SPEC.section("farming",
            "Agriculture réaliste et saisons : calendrier, croissance, fertilité du sol, compost");
    /**
     * Each sub name becomes the middle segment of a preset path, for example growth in
     * farming.growth.frost_kills.
     */
    private static final ConfigSection SEASONS = FARMING.sub("seasons", "Calendrier saisonnier");
    private static final ConfigSection GROWTH = FARMING.sub("growth", "Facteurs de croissance des cultures");
    private static final ConfigSection FERTILITY = FARMING.sub("fertility", "Fertilité du sol (N/P/K)");
    private static final ConfigSection WEEDS = FARMING.sub("weeds", "Mauvaises herbes");
    private static final ConfigSection PESTS = FARMING.sub("pests", "Nuisibles (corbeaux, lièvres : module faune)");
    private static final ConfigSection BLIGHT = FARMING.sub("blight", "Maladies (rouille du blé)");

    // --- Module ---
    public static final ConfigValue.BoolValue ENABLED = FARMING.defineBool("enabled", true,
            "Active l'agriculture réaliste (croissance, fertilité, compost, saisons).");

    /** Durée (ticks) d'un tissage sur le métier : le menu reste ouvert pendant tout ce temps. */
    public static final ConfigValue.IntValue WEAVING_TICKS =
            FARMING.defineInt("weaving_ticks", 160, 0, 2400,
                    "Durée (ticks) de tissage d'une pièce sur le métier, menu ouvert (160 = 8 s ; 0 = immédiat).");

    // --- Saisons ---
    public static final ConfigValue.BoolValue SEASONS_ENABLED = SEASONS.defineBool("enabled", true,
            "Active le calendrier saisonnier (température, croissance, couleurs).");
    /**
     * Range is 1 to 120 days; the hardcore preset lowers the default of 12 to 8.
     */
    public static final ConfigValue.IntValue DAYS_PER_SEASON = SEASONS.defineInt("days_per_season",
            12, 1, 120,
            "Jours de jeu par saison (12 → année de 48 jours, 16 h réelles).");
    public static final ConfigValue.EnumValue<Season> START_SEASON = SEASONS.defineEnum(
            "start_season", Season.SPRING, Season.class, "Saison au jour 0 du monde.");
    public static final ConfigValue.BoolValue DAY_LENGTH_VARIES = SEASONS.defineBool(
            "day_length_varies", true,
            "Lumière moyenne réduite en hiver (facteur 0,7 sur la croissance) ; la durée réelle du jour n'est pas modifiée.");

    // --- Croissance ---
    public static final ConfigValue.BoolValue TEMPERATURE_ENABLED = GROWTH.defineBool(
            "temperature_enabled", true, "La température du sol module la croissance.");
    public static final ConfigValue.BoolValue WATER_ENABLED = GROWTH.defineBool(
            "water_enabled", true, "L'humidité (irrigation, pluie, sécheresse) module la croissance.");
    public static final ConfigValue.BoolValue FERTILITY_ENABLED = GROWTH.defineBool(
            "fertility_enabled", true, "La fertilité N/P/K module la croissance et s'épuise aux récoltes.");
    public static final ConfigValue.BoolValue SEASON_ENABLED = GROWTH.defineBool(
            "season_enabled", true, "Les saisons de semis modulent la croissance.");
    public static final ConfigValue.BoolValue FROST_KILLS = GROWTH.defineBool(
            "frost_kills", true, "Le gel détruit les cultures non rustiques.");
    /**
     * Bounded to 0 to 1; the casual preset raises the 0.25 default to 0.5, doubling this factor.
     */
    public static final ConfigValue.DoubleValue OUT_OF_SEASON_FACTOR = GROWTH.defineDouble(
            "out_of_season_factor", 0.25, 0.0, 1.0,
            "Facteur de croissance hors saison de semis.");

    // --- Fertilité du sol ---
    public static final ConfigValue.IntValue INITIAL_FERTILITY = FERTILITY.defineInt("initial", 60, 0, 100,
            "Fertilité N/P/K initiale d'une parcelle.");
    /**
     * Range is 0 to 20; the hardcore preset halves the default from 2 to 1 per fallow day.
     */
    public static final ConfigValue.IntValue FALLOW_REGEN_PER_DAY = FERTILITY.defineInt(
            "fallow_regen_per_day", 2, 0, 20,
            "Régénération par jour de jachère (jusqu'à 60).");
    public static final ConfigValue.DoubleValue ROTATION_PENALTY = FERTILITY.defineDouble(
            "rotation_penalty", 0.8, 0.0, 1.0,
            "Rendement quand la même culture est replantée (puis élevé au carré).");

    /**
     * Defined on the root section, not a subsection, so its path is farming.bone_meal_instant.
     */
    public static final ConfigValue.BoolValue BONE_MEAL_INSTANT = FARMING.defineBool(
            "bone_meal_instant", false,
            "La poudre d'os fait pousser instantanément (vanilla) au lieu d'apporter du phosphore.");

    // --- Mauvaises herbes ---
    public static final ConfigValue.BoolValue WEEDS_ENABLED = WEEDS.defineBool("enabled", true,
            "Des mauvaises herbes apparaissent sur les parcelles vides.");

    // --- Nuisibles et maladies ---
    public static final ConfigValue.BoolValue PESTS_ENABLED = PESTS.defineBool("enabled", true,
            "Nuisibles des cultures (utilisé par le module faune).");
    /**
     * Off by default; the hardcore preset turns it on.
     */
    public static final ConfigValue.BoolValue BLIGHT_ENABLED = BLIGHT.defineBool("enabled", false,
            "Rouille du blé sur les grandes parcelles humides (module météo).");

    /**
     * Also defined on the root section, so its path is farming.right_click_harvest.
     */
    public static final ConfigValue.BoolValue RIGHT_CLICK_HARVEST = FARMING.defineBool(
            "right_click_harvest", true,
            "Clic droit sur une culture mûre : récolte et replantation.");

    static {
        // Each path string has to match the section, sub and key names above exactly, and each
        // overridden value stays inside its declared range, such as 60 weaving ticks within 0 to
        // 2400 and 100 fertility within 0 to 100.
        Presets.override(Preset.CASUAL, "farming.growth.frost_kills", false);
        // At 20 ticks per second, 60 ticks is 3 seconds of weaving instead of the default 8.
        Presets.override(Preset.CASUAL, "farming.weaving_ticks", 60);
        // Casual plots start at full fertility, 100 instead of 60.
        Presets.override(Preset.CASUAL, "farming.fertility.initial", 100);
        Presets.override(Preset.CASUAL, "farming.growth.out_of_season_factor", 0.5);
        Presets.override(Preset.HARDCORE, "farming.seasons.days_per_season", 8);
        Presets.override(Preset.HARDCORE, "farming.fertility.fallow_regen_per_day", 1);
        Presets.override(Preset.HARDCORE, "farming.blight.enabled", true);
    }

    /**
     * Holds only static config values and is not meant to be instantiated.
     */
    private FarmingConfig() {
    }

    /**
     * Calling this triggers class loading, which runs the definitions and preset overrides above.
     */
    public static void init() {
    }
}
