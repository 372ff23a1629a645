/*
 * Declares the body module's tunable values in a "body" section with five subsections, each value
 * with a default, a description and, for numbers, a minimum and maximum. A static block then
 * overrides some defaults for the CASUAL and HARDCORE presets, addressing each value by a dotted
 * path built from section and key names, e.g. "body.thirst.drain_per_second" for THIRST's
 * "drain_per_second".
 */
package com.garterix.body;

import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSection;
import com.garterix.core.config.ConfigValue;
import com.garterix.core.config.Preset;
import com.garterix.core.config.Presets;

/**
 * Valeurs ajustables du module corps.
 */
public final class BodyConfig {
    /**
     * Root section; the preset paths below all begin with "body." because every key here lives
     * under it.
     */
    private static final ConfigSection BODY = BRConfig.SPEC.section("body",
            "Survie corporelle : soif, température, fatigue, hygiène, maladies, vêtements");
    /**
     * Subsections nest under body, so their keys take paths such as body.thirst.enabled.
     */
    private static final ConfigSection THIRST = BODY.sub("thirst", "Soif");
    private static final ConfigSection TEMPERATURE = BODY.sub("temperature",
            "Température ambiante, ressentie et corporelle");
    private static final ConfigSection FATIGUE = BODY.sub("fatigue", "Fatigue (long terme)");
    private static final ConfigSection HYGIENE = BODY.sub("hygiene", "Hygiène");
    private static final ConfigSection AILMENTS = BODY.sub("ailments", "Maladies");

    /**
     * Master switch for the module; each subsection has its own enabled flag at its own path.
     */
    public static final ConfigValue.BoolValue ENABLED = BODY.defineBool("enabled", true,
            "Active le module corps (soif, température, fatigue, hygiène, maladies).");
    public static final ConfigValue.BoolValue CLOTHES_SLOTS = BODY.defineBool("clothes_slots", true,
            "Onglet Vêtements (4 emplacements sous l'armure).");
    /**
     * Allowed 0 to 5; CASUAL halves it to 0.5 and HARDCORE raises it to 1.5.
     */
    public static final ConfigValue.DoubleValue DAMAGE_MULTIPLIER = BODY.defineDouble("damage_multiplier", 1.0, 0.0, 5.0,
            "Multiplicateur des dégâts corporels (hypothermie, hyperthermie, déshydratation).");

    public static final ConfigValue.BoolValue THIRST_ENABLED = THIRST.defineBool("enabled", true, "Active la soif.");
    /**
     * At 0.0556 per second, 1800 seconds drain 100.08, the figure in the description; CASUAL
     * 0.0278 takes about 60 minutes for 100, HARDCORE 0.0695 about 24 minutes.
     */
    public static final ConfigValue.DoubleValue THIRST_DRAIN_PER_SECOND = THIRST.defineDouble("drain_per_second", 0.0556, 0.0, 1.0,
            "Soif perdue par seconde au repos (0,0556 = 100 en 30 minutes réelles).");
    /**
     * Measured on the 0 to 100 thirst scale that BodyData.Mutable.build clamps to; this threshold
     * may only be 0 to 20.
     */
    public static final ConfigValue.DoubleValue THIRST_DAMAGE_BELOW = THIRST.defineDouble("damage_below", 5.0, 0.0, 20.0,
            "Sous ce niveau de soif, le joueur subit des dégâts de déshydratation.");

    public static final ConfigValue.BoolValue TEMPERATURE_ENABLED = TEMPERATURE.defineBool("enabled", true,
            "Active le modèle thermique.");
    /**
     * Read per degree of gap and per second: at 0.0004 a 10-degree gap gives 0.004 per second,
     * 0.24 per minute; CASUAL 0.0002 halves it, HARDCORE 0.0005 is 1.25 times.
     */
    public static final ConfigValue.DoubleValue LOSS_COEFFICIENT = TEMPERATURE.defineDouble("loss_coefficient", 0.0004, 0.0, 0.01,
            "Coefficient de perte/gain de température corporelle par degré d'écart et par seconde.");
    /**
     * A fraction of the gap per second, so at 0.01 a core at 39 °C moves about 0.02 degrees toward
     * 37 in the first second.
     */
    public static final ConfigValue.DoubleValue REGULATION_RATE = TEMPERATURE.defineDouble("regulation_rate", 0.01, 0.0, 0.1,
            "Vitesse de retour vers 37 °C en zone de confort (fraction de l'écart par seconde).");
    /**
     * Range 20 to 2000 ticks; the default 200 is 10 seconds at the standard 20 ticks per second.
     */
    public static final ConfigValue.IntValue DAMAGE_INTERVAL_TICKS = TEMPERATURE.defineInt("damage_interval_ticks", 200, 20, 2000,
            "Intervalle (ticks) entre deux dégâts d'hypothermie.");
    /**
     * Following the description's formula, a biome temperature of 0.8 gives −10 + 32 × 0.8 = 15.6
     * °C, and a biome temperature of 0 gives −10 °C.
     */
    public static final ConfigValue.DoubleValue BIOME_SCALE = TEMPERATURE.defineDouble("biome_scale", 32.0, 10.0, 60.0,
            "Échelle de la température de biome : Tbase = −10 + biome_scale × température du biome.");
    /**
     * At the default 0.05, a player at y = 180 stands 100 blocks above 80 and loses 5 degrees.
     */
    public static final ConfigValue.DoubleValue ALTITUDE_PER_BLOCK = TEMPERATURE.defineDouble("altitude_per_block", 0.05, 0.0, 0.5,
            "Degrés perdus par bloc au-dessus de y = 80.");
    public static final ConfigValue.IntValue HEAT_SOURCE_RADIUS = TEMPERATURE.defineInt("heat_source_radius", 6, 2, 12,
            "Rayon (blocs) de recherche des sources de chaleur.");
    public static final ConfigValue.BoolValue NETHER_HEAT = TEMPERATURE.defineBool("nether_heat", true,
            "Le Nether est une fournaise : 32 °C (vallée des âmes) à 55 °C (deltas de basalte). La résistance au feu en protège.");
    public static final ConfigValue.BoolValue ROOM_CLIMATE = TEMPERATURE.defineBool("room_climate", true,
            "Pièces closes (2.0.0) : les parois amortissent le froid et le chaud selon leur matière, les feux de la pièce la chauffent.");
    /**
     * Range 16 to 4096 air cells; the default 512 equals an 8 × 8 × 8 space.
     */
    public static final ConfigValue.IntValue MAX_ROOM_VOLUME = TEMPERATURE.defineInt("max_room_volume", 512, 16, 4096,
            "Volume d'air (cases) au-delà duquel une pièce n'en est plus une (grande salle, caverne).");

    public static final ConfigValue.BoolValue FATIGUE_ENABLED = FATIGUE.defineBool("enabled", true, "Active la fatigue.");
    /**
     * CASUAL halves this to 0.029 and HARDCORE sets 0.0725, 1.25 times the default.
     */
    public static final ConfigValue.DoubleValue FATIGUE_GAIN_PER_SECOND = FATIGUE.defineDouble("gain_per_second", 0.058, 0.0, 1.0,
            "Fatigue gagnée par seconde éveillé (0,058 ≈ 70 après 16 h de jeu).");
    /**
     * 100 is the top of the fatigue range that BodyData.Mutable.build clamps to.
     */
    public static final ConfigValue.BoolValue FORCED_SLEEP = FATIGUE.defineBool("forced_sleep", true,
            "À 100 de fatigue, le joueur s'effondre (immobilisé 30 s).");

    public static final ConfigValue.BoolValue HYGIENE_ENABLED = HYGIENE.defineBool("enabled", true, "Active l'hygiène.");
    /**
     * At 0.01 per second, hygiene falls from 100 to 0 in 10000 seconds, about 2.8 hours; CASUAL
     * 0.005 doubles that, HARDCORE 0.0125 shortens it to 8000 seconds.
     */
    public static final ConfigValue.DoubleValue HYGIENE_LOSS_PER_SECOND = HYGIENE.defineDouble("loss_per_second", 0.01, 0.0, 1.0,
            "Hygiène perdue par seconde.");

    public static final ConfigValue.BoolValue AILMENTS_ENABLED = AILMENTS.defineBool("enabled", true, "Active les maladies.");
    public static final ConfigValue.BoolValue CONTAGION = AILMENTS.defineBool("contagion", true,
            "Le rhume se transmet entre joueurs proches.");
    /**
     * Range 1 to 5; HARDCORE raises the default 2 to 3.
     */
    public static final ConfigValue.IntValue MAX_SIMULTANEOUS = AILMENTS.defineInt("max_simultaneous", 2, 1, 5,
            "Nombre maximal de maladies simultanées.");
    /**
     * Counted in game days, 0.5 to 10; CASUAL stretches it to 5.
     */
    public static final ConfigValue.DoubleValue SEPSIS_DEATH_DAYS = AILMENTS.defineDouble("sepsis_death_days", 2.0, 0.5, 10.0,
            "Jours de jeu avant qu'une septicémie non soignée ne tue.");
    /**
     * A probability per sip from 0 to 1, so 0.25 means on average one dysentery roll succeeds in
     * four sips.
     */
    public static final ConfigValue.DoubleValue DIRTY_WATER_CHANCE = AILMENTS.defineDouble("dirty_water_chance", 0.25, 0.0, 1.0,
            "Chance de dysenterie par gorgée d'eau sale.");

    // Préréglages : ajustent les drains, dégâts et maladies.
    static {
        // Each override passes a value of the target's own kind: doubles for rates, false for the
        // boolean contagion, int 3 for max_simultaneous. CASUAL halves every drain and loss rate;
        // HARDCORE multiplies each by 1.25 (0.0556 to 0.0695, 0.0004 to 0.0005, 0.058 to 0.0725,
        // 0.01 to 0.0125).
        Presets.override(Preset.CASUAL, "body.thirst.drain_per_second", 0.0278);
        Presets.override(Preset.CASUAL, "body.temperature.loss_coefficient", 0.0002);
        Presets.override(Preset.CASUAL, "body.fatigue.gain_per_second", 0.029);
        Presets.override(Preset.CASUAL, "body.hygiene.loss_per_second", 0.005);
        Presets.override(Preset.CASUAL, "body.damage_multiplier", 0.5);
        Presets.override(Preset.CASUAL, "body.ailments.contagion", false);
        Presets.override(Preset.CASUAL, "body.ailments.sepsis_death_days", 5.0);
        Presets.override(Preset.HARDCORE, "body.thirst.drain_per_second", 0.0695);
        Presets.override(Preset.HARDCORE, "body.temperature.loss_coefficient", 0.0005);
        Presets.override(Preset.HARDCORE, "body.fatigue.gain_per_second", 0.0725);
        Presets.override(Preset.HARDCORE, "body.hygiene.loss_per_second", 0.0125);
        Presets.override(Preset.HARDCORE, "body.damage_multiplier", 1.5);
        Presets.override(Preset.HARDCORE, "body.ailments.max_simultaneous", 3);
    }

    private BodyConfig() {}

    /**
     * Empty body; calling it initializes the class so the values and preset overrides above are
     * declared.
     */
    public static void init() {}
}
