/*
 * Declares the injury section of the shared config spec: on/off toggles for each kind of injury
 * and numeric tunings that each take a key, a default, a lower bound and an upper bound. The
 * static block then registers preset overrides keyed by "injury.<key>", so those strings must
 * match the keys given to the define calls. Calling the empty init() loads the class, which
 * defines all of this.
 */
package com.garterix.injury;

import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSection;
import com.garterix.core.config.ConfigValue;
import com.garterix.core.config.Preset;
import com.garterix.core.config.Presets;

/** Injury module tuning. */
public final class InjuryConfig {

    /**
     * "injury" is the section name, which becomes the prefix of every override path in the static
     * block.
     */
    private static final ConfigSection INJURY = BRConfig.SPEC.section("injury", "Blessures localisées et soins");

    public static final ConfigValue.BoolValue ENABLED =
            INJURY.defineBool("enabled", true, "Active les blessures localisées.");
    public static final ConfigValue.BoolValue BLEEDING =
            INJURY.defineBool("bleeding_enabled", true, "Saignements.");
    public static final ConfigValue.BoolValue FRACTURES =
            INJURY.defineBool("fractures_enabled", true, "Fractures.");
    public static final ConfigValue.BoolValue CONCUSSION =
            INJURY.defineBool("concussion_enabled", true, "Commotions.");
    public static final ConfigValue.BoolValue BURNS =
            INJURY.defineBool("burns_enabled", true, "Brûlures.");
    public static final ConfigValue.BoolValue FROSTBITE =
            INJURY.defineBool("frostbite_enabled", true, "Gelures.");
    public static final ConfigValue.BoolValue INFECTION =
            INJURY.defineBool("infection_enabled", true, "Infections des plaies.");

    /**
     * The default of 1.0 lies within 0..5; CASUAL lowers it to 0.5 and HARDCORE raises it to 1.5.
     */
    public static final ConfigValue.DoubleValue CHANCE_MULTIPLIER =
            INJURY.defineDouble("chance_multiplier", 1.0, 0.0, 5.0,
                    "Multiplicateur de toutes les probabilités de blessure.");
    public static final ConfigValue.DoubleValue BLEEDING_DAMAGE_MULTIPLIER =
            INJURY.defineDouble("bleeding_damage_multiplier", 1.0, 0.0, 5.0,
                    "Multiplicateur des dégâts de saignement.");
    /**
     * An integer number of blocks, defaulting to 6 within 2..30.
     */
    public static final ConfigValue.IntValue FALL_FRACTURE_BLOCKS =
            INJURY.defineInt("fracture_fall_blocks_threshold", 6, 2, 30,
                    "Hauteur de chute (blocs) à partir de laquelle une fracture de jambe est possible.");
    /**
     * Defaults to 3.0 days; CASUAL sets 1.0 and HARDCORE sets 5.0, both inside the 0.5..30 bounds.
     */
    public static final ConfigValue.DoubleValue FRACTURE_HEAL_DAYS =
            INJURY.defineDouble("fracture_heal_days", 3.0, 0.5, 30.0,
                    "Jours de jeu de guérison d'une fracture éclissée.");
    /**
     * Defaults to 0.005 within 0..0.5; CASUAL sets 0.002 and HARDCORE sets 0.01.
     */
    public static final ConfigValue.DoubleValue INFECTION_CHANCE_PER_MINUTE =
            INJURY.defineDouble("infection_base_chance_per_minute", 0.005, 0.0, 0.5,
                    "Chance de base d'infection par minute et par plaie ouverte.");
    public static final ConfigValue.IntValue SEPSIS_AFTER_MINUTES =
            INJURY.defineInt("infection_sepsis_after_minutes", 30, 5, 600,
                    "Minutes d'infection non traitée avant la septicémie (niveau 3).");

    public static final ConfigValue.DoubleValue ARM_TOOL_MULTIPLIER =
            INJURY.defineDouble("arm_fracture_tool_multiplier", 0.4, 0.0, 1.0,
                    "Vitesse de minage avec le bras principal fracturé.");
    /**
     * The lower bound of 0.1 keeps this multiplier from reaching zero.
     */
    public static final ConfigValue.DoubleValue LEG_SPEED_MULTIPLIER =
            INJURY.defineDouble("leg_fracture_speed_multiplier", 0.6, 0.1, 1.0,
                    "Vitesse de déplacement avec une jambe fracturée.");
    /**
     * The lower bound of 1.0 means this multiplier can lengthen treatment but never shorten it.
     */
    public static final ConfigValue.DoubleValue SELF_TREATMENT_PENALTY =
            INJURY.defineDouble("self_treatment_penalty", 1.5, 1.0, 3.0,
                    "Durée des soins sur soi-même (multiplicateur).");
    public static final ConfigValue.IntValue MAX_PER_PART =
            INJURY.defineInt("max_per_part", 4, 1, 8,
                    "Blessures actives maximales par partie du corps.");
    /**
     * Defaults to 5 within 1..60; CASUAL sets it to 60, the top of its range.
     */
    public static final ConfigValue.IntValue TOURNIQUET_MAX_MINUTES =
            INJURY.defineInt("tourniquet_max_minutes", 5, 1, 60,
                    "Minutes avant qu'un garrot n'engourdisse le membre.");

    static {
        // Preset-specific overrides of the defaults above.
        Presets.override(Preset.CASUAL, "injury.chance_multiplier", 0.5);
        Presets.override(Preset.CASUAL, "injury.fracture_heal_days", 1.0);
        Presets.override(Preset.CASUAL, "injury.infection_base_chance_per_minute", 0.002);
        Presets.override(Preset.CASUAL, "injury.tourniquet_max_minutes", 60);
        // HARDCORE overrides three values and leaves the tourniquet limit at its default of 5.
        Presets.override(Preset.HARDCORE, "injury.chance_multiplier", 1.5);
        Presets.override(Preset.HARDCORE, "injury.fracture_heal_days", 5.0);
        Presets.override(Preset.HARDCORE, "injury.infection_base_chance_per_minute", 0.01);
    }

    /**
     * Holder of static config values only, never instantiated.
     */
    private InjuryConfig() {
    }

    public static void init() {
    }
}
