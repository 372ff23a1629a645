/*
 * Declares the fire module's settings in one section of the shared spec. Each setting has a key, a
 * default, a range for numbers and a description. It then changes some defaults for the casual and
 * hardcore presets. All fields are created during static initialization, so loading the class
 * through init is what registers them. The preset overrides name settings by the string "fire."
 * plus the key, so renaming a key also means changing its matching override.
 */
package com.garterix.fire;

import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSection;
import com.garterix.core.config.ConfigValue;
import com.garterix.core.config.Preset;
import com.garterix.core.config.Presets;

/** Réglages du module feu. */
public final class FireConfig {
    private static final ConfigSection FIRE = BRConfig.SPEC.section("fire",
            "Feu réaliste : torches, allumage, feux de camp, propagation, fumée");

    public static final ConfigValue.BoolValue ENABLED = FIRE.defineBool("enabled", true,
            "Active le module feu (torches éteintes, allumage, combustible, fumée).");

    public static final ConfigValue.BoolValue TORCHES_BURN_OUT = FIRE.defineBool("limited_torch_life", true,
            "Les torches posées par les joueurs finissent par s'éteindre.");
    /**
     * Default 40, within 1 to 1440. The casual preset raises it to 120 and the hardcore preset
     * lowers it to 25, both inside that range.
     */
    public static final ConfigValue.IntValue TORCH_LIFETIME_MINUTES = FIRE.defineInt("torch_lifetime_minutes", 40, 1, 1440,
            "Durée de vie moyenne d'une torche posée (minutes réelles).");
    public static final ConfigValue.BoolValue GENERATED_TORCHES_EXEMPT = FIRE.defineBool("generated_torches_exempt", true,
            "Les torches des structures générées ne s'éteignent jamais.");
    public static final ConfigValue.BoolValue RAIN_EXTINGUISHES = FIRE.defineBool("rain_extinguishes", true,
            "La pluie éteint les torches exposées (rallumables).");
    public static final ConfigValue.BoolValue WIND_EXTINGUISHES = FIRE.defineBool("wind_extinguishes", true,
            "Le vent fort (> 8 m/s, module météo) éteint les torches exposées.");

    public static final ConfigValue.BoolValue HELD_TORCH_LIGHT = FIRE.defineBool("held_torch_light", true,
            "Une torche allumée tenue en main éclaire autour du porteur (bloc de lumière invisible).");
    public static final ConfigValue.IntValue HELD_TORCH_MINUTES = FIRE.defineInt("held_torch_minutes", 20, 1, 120,
            "Durée de combustion d'une torche tenue en main (minutes de jeu).");

    public static final ConfigValue.BoolValue CAMPFIRE_FUEL = FIRE.defineBool("campfire_fuel", true,
            "Les feux de camp consomment du combustible et s'éteignent.");
    public static final ConfigValue.IntValue CAMPFIRE_LOG_MINUTES = FIRE.defineInt("campfire_log_minutes", 8, 1, 60,
            "Durée de combustion d'une bûche dans un feu de camp (minutes réelles).");

    /**
     * Its description puts the progress on a 0–100 bar. At the default 3.0 per tick, filling the
     * bar takes 34 ticks (100 / 3, rounded up); at the 20.0 maximum it takes five.
     */
    public static final ConfigValue.DoubleValue DRILL_RATE_PER_TICK = FIRE.defineDouble("drill_rate_per_tick", 3.0, 0.5, 20.0,
            "Progression par tick de la drille à archet (barre 0–100).");
    /**
     * A probability per strike. The default 0.35 means about one success in three strikes on
     * average; hardcore lowers it to 0.25, about one in four.
     */
    public static final ConfigValue.DoubleValue STRIKER_CHANCE = FIRE.defineDouble("striker_chance", 0.35, 0.01, 1.0,
            "Chance de réussite d'un coup de briquet à silex.");

    /**
     * Hardcore sets 1.5, inside the 0.0 to 5.0 range, and 0 turns spreading off entirely.
     */
    public static final ConfigValue.DoubleValue SPREAD_MULTIPLIER = FIRE.defineDouble("spread_multiplier", 1.0, 0.0, 5.0,
            "Multiplicateur global de la propagation du feu (0 = aucune propagation).");
    public static final ConfigValue.BoolValue WIND_AFFECTS_SPREAD = FIRE.defineBool("wind_affects_spread", true,
            "Le vent (module météo) pousse la propagation sous le vent et la freine contre le vent.");
    public static final ConfigValue.BoolValue HUMIDITY_AFFECTS_SPREAD = FIRE.defineBool("humidity_affects_spread", true,
            "Le climat (biome sec/humide, neige) module la propagation.");
    public static final ConfigValue.IntValue MAX_ACTIVE_FIRES_PER_CHUNK = FIRE.defineInt("max_active_fires_per_chunk", 24, 0, 256,
            "Nombre maximal de blocs de feu actifs par chunk (0 = illimité).");

    public static final ConfigValue.BoolValue SMOKE_BLOCKS = FIRE.defineBool("smoke_blocks", true,
            "Les feux enclos sans conduit produisent des blocs de fumée.");
    public static final ConfigValue.BoolValue SMOKE_DAMAGE = FIRE.defineBool("smoke_damage", true,
            "La fumée blesse et fait tousser au-delà de 5 secondes d'exposition.");

    static {
        // Each override passes a literal of the same kind as the value it targets. That is an int
        // for torch_lifetime_minutes, a boolean for the switches and a double for striker_chance
        // and spread_multiplier. Every value also lies inside the range declared above.
        Presets.override(Preset.CASUAL, "fire.torch_lifetime_minutes", 120);
        Presets.override(Preset.CASUAL, "fire.wind_extinguishes", false);
        Presets.override(Preset.CASUAL, "fire.smoke_damage", false);

        Presets.override(Preset.HARDCORE, "fire.torch_lifetime_minutes", 25);
        Presets.override(Preset.HARDCORE, "fire.striker_chance", 0.25);
        Presets.override(Preset.HARDCORE, "fire.spread_multiplier", 1.5);
    }

    private FireConfig() {
    }

    public static void init() {
        // La classe suffit : l'initialisation statique enregistre les réglages.
    }
}
