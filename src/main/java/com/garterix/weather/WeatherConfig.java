/*
 * Builds the weather configuration tree under BRConfig.SPEC. It has a root "weather" section with
 * wind, storms, snow, mud and hydrology subsections. Each value gets a key, a default, a
 * description shown to users, and for numbers a minimum and maximum. All values are created when
 * the class loads. The static block then adds CASUAL and HARDCORE preset overrides, addressed by
 * dotted paths built from section and key names. Sections are declared before the values that
 * define into them, as textual initialization order requires, and the empty init() triggers
 * loading.
 */
package com.garterix.weather;

import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSection;
import com.garterix.core.config.ConfigValue;
import com.garterix.core.config.Preset;
import com.garterix.core.config.Presets;

/**
 * Weather configuration section and its preset overrides.
 */
public final class WeatherConfig {
    private WeatherConfig() {
    }

    /**
     * This root name is the first segment of every override path in the static block, for example
     * "weather.storms.chance_multiplier".
     */
    private static final ConfigSection WEATHER = BRConfig.SPEC.section("weather",
            "Météo dynamique : vent, tempêtes, neige, boue, flaques");
    /**
     * Subsection names become the second path segment, so a value "max_speed" here is addressed as
     * "weather.wind.max_speed".
     */
    private static final ConfigSection WIND = WEATHER.sub("wind", "Vent simulé");
    private static final ConfigSection STORMS = WEATHER.sub("storms",
            "Tempêtes (orage violent, grêle, blizzard, tempête de sable)");
    private static final ConfigSection SNOW = WEATHER.sub("snow", "Neige : accumulation, fonte, déplacement");
    private static final ConfigSection MUD = WEATHER.sub("mud", "Boue après la pluie");
    private static final ConfigSection HYDRO = WEATHER.sub("hydrology",
            "Bilan hydrique : sols et vigueur des cours d'eau selon la pluie");

    public static final ConfigValue.BoolValue ENABLED = WEATHER.defineBool("enabled", true,
            "Active la météo dynamique.");

    public static final ConfigValue.BoolValue WIND_ENABLED = WIND.defineBool("enabled", true,
            "Active la simulation du vent.");
    /**
     * Numeric arguments are default, then minimum, then maximum: here 25.0 within 5.0 to 50.0.
     * max_layers below (8 within 1 to 8) confirms the order, since its default sits at the top of
     * its range.
     */
    public static final ConfigValue.DoubleValue WIND_MAX_SPEED = WIND.defineDouble("max_speed", 25.0, 5.0, 50.0,
            "Vitesse maximale du vent (m/s).");
    public static final ConfigValue.BoolValue PROJECTILE_DRIFT = WIND.defineBool("projectile_drift", true,
            "Les projectiles dérivent avec le vent.");
    public static final ConfigValue.BoolValue BREAKS_FRAGILE = WIND.defineBool("breaks_fragile_blocks", true,
            "Le vent fort (> 18 m/s) casse les blocs fragiles.");

    public static final ConfigValue.BoolValue STORMS_ENABLED = STORMS.defineBool("enabled", true, "Active les tempêtes.");
    /**
     * A daily-chance multiplier from 0.0 to 5.0; 0.0 is allowed by the range, and the presets set
     * 0.5 (CASUAL) and 1.5 (HARDCORE).
     */
    public static final ConfigValue.DoubleValue STORM_CHANCE = STORMS.defineDouble("chance_multiplier", 1.0, 0.0, 5.0,
            "Multiplicateur de la probabilité quotidienne de tempête.");
    public static final ConfigValue.BoolValue FELL_TREES = STORMS.defineBool("fell_trees", true,
            "Les orages abattent des arbres exposés.");
    public static final ConfigValue.BoolValue HAIL = STORMS.defineBool("hail", true, "Grêle (variante des orages d'été).");
    public static final ConfigValue.BoolValue BLIZZARD = STORMS.defineBool("blizzard", true, "Blizzards en hiver.");
    public static final ConfigValue.BoolValue SANDSTORM = STORMS.defineBool("sandstorm", true,
            "Tempêtes de sable dans les déserts.");
    public static final ConfigValue.BoolValue DROUGHT = STORMS.defineBool("drought", true,
            "Sécheresse estivale (module agriculture).");

    public static final ConfigValue.BoolValue SNOW_ACCUMULATION = SNOW.defineBool("accumulation", true,
            "La neige s'accumule en couches (règle de jeu max_snow_accumulation_height).");
    /**
     * Capped at 8, the layer count of a vanilla snow layer block; CASUAL lowers it to 4, which
     * stays inside the 1 to 8 range.
     */
    public static final ConfigValue.IntValue SNOW_MAX_LAYERS = SNOW.defineInt("max_layers", 8, 1, 8,
            "Couches de neige maximales.");
    /**
     * Default 15 minutes per layer, accepted from 1 to 120.
     */
    public static final ConfigValue.DoubleValue SNOW_MINUTES_PER_LAYER = SNOW.defineDouble("minutes_per_layer", 15.0,
            1.0, 120.0, "Minutes de jeu par couche de neige en blizzard (÷4 par rapport à la neige ordinaire).");
    public static final ConfigValue.BoolValue SNOW_MELTING = SNOW.defineBool("melting", true,
            "La neige fond selon la température ambiante.");
    public static final ConfigValue.BoolValue SNOW_SLOWS = SNOW.defineBool("slows_movement", true,
            "La neige profonde ralentit et fatigue (sauf raquettes).");

    public static final ConfigValue.BoolValue MUD_ENABLED = MUD.defineBool("enabled", true,
            "La terre exposée devient de la boue après une longue pluie.");
    /**
     * Units differ between these two: the threshold is in minutes (30, range 5 to 240), while
     * drying time is in hours (3.0, range 0.5 to 48.0).
     */
    public static final ConfigValue.IntValue MUD_RAIN_MINUTES = MUD.defineInt("rain_minutes_threshold", 30, 5, 240,
            "Minutes de pluie avant l'apparition de la boue.");
    public static final ConfigValue.DoubleValue MUD_DRY_HOURS = MUD.defineDouble("dry_hours", 3.0, 0.5, 48.0,
            "Heures de jeu sans pluie avant le séchage de la boue.");

    public static final ConfigValue.BoolValue HYDRO_ENABLED = HYDRO.defineBool("enabled", true,
            "La pluie remplit les sols et le soleil les vide : cultures, herbe et courant des rivières en dépendent (crue : courant fort ; sécheresse : sols craquelés).");
    /**
     * Default 0.5, accepted from 0.05 to 3.0; the description gives soil saturation on a 0 to 1
     * scale, with storm days worth 1.6 times this amount.
     */
    public static final ConfigValue.DoubleValue HYDRO_RAIN_PER_DAY = HYDRO.defineDouble("rain_per_day", 0.5, 0.05, 3.0,
            "Saturation des sols apportée par une journée de pluie (orage : x1,6). Les sols vont de 0 (craquelés) à 1 (gorgés d'eau).");
    /**
     * Multiplier from 0.0 to 5.0 on seasonal evaporation rates; CASUAL uses 0.6 and HARDCORE 1.3,
     * both within range.
     */
    public static final ConfigValue.DoubleValue HYDRO_EVAPORATION = HYDRO.defineDouble("evaporation_multiplier", 1.0, 0.0, 5.0,
            "Multiplicateur de l'évaporation (par jour : été 0,22, printemps 0,10, automne 0,08, hiver 0,03).");
    public static final ConfigValue.BoolValue HYDRO_CROPS = HYDRO.defineBool("affects_crops", true,
            "Les cultures poussent moins vite en sol desséché ou détrempé, et pourrissent après plusieurs jours de sols gorgés d'eau.");
    public static final ConfigValue.BoolValue NO_INFINITE_WATER = HYDRO.defineBool("no_infinite_water", true,
            "Pas de sources d'eau infinies : la règle de jeu water_source_conversion est forcée à faux (l'eau se puise aux rivières, aux lacs et à la pluie).");

    /**
     * Defined directly on the root section, so its path is "weather.puddles", with no subsection
     * segment.
     */
    public static final ConfigValue.BoolValue PUDDLES = WEATHER.defineBool("puddles", true, "Flaques pendant la pluie.");
    /**
     * Also on the root section ("weather.rain_barrel_mb_per_minute"): default 100 mB per minute,
     * accepted from 10 to 1000.
     */
    public static final ConfigValue.IntValue RAIN_BARREL_MB_PER_MINUTE = WEATHER.defineInt("rain_barrel_mb_per_minute",
            100, 10, 1000, "Remplissage du tonneau sous la pluie (mB par minute).");

    static {
        // Override paths are plain strings that must match the section and key names declared
        // above; renaming either leaves the override pointing at a path nothing defines. This
        // block runs after the field initializers because it comes after them in the source.
        Presets.override(Preset.CASUAL, "weather.storms.chance_multiplier", 0.5);
        Presets.override(Preset.CASUAL, "weather.storms.fell_trees", false);
        Presets.override(Preset.CASUAL, "weather.snow.max_layers", 4);
        Presets.override(Preset.CASUAL, "weather.mud.enabled", false);
        Presets.override(Preset.HARDCORE, "weather.storms.chance_multiplier", 1.5);
        Presets.override(Preset.CASUAL, "weather.hydrology.evaporation_multiplier", 0.6);
        Presets.override(Preset.CASUAL, "weather.hydrology.affects_crops", false);
        Presets.override(Preset.HARDCORE, "weather.hydrology.evaporation_multiplier", 1.3);
    }

    /**
     * Empty on purpose: calling it loads the class, which defines the values and registers the
     * preset overrides.
     */
    public static void init() {
    }
}
