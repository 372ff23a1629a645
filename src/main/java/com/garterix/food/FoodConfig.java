/*
 * Declares the food module's settings under the shared config spec: a top-level food section, five
 * subsections built from it, and values each defined with a key, a default, bounds for numbers and
 * a description. Static fields initialise in textual order, so every section exists before the
 * values placed in it. The static block then overrides some defaults for the casual and hardcore
 * presets by dotted path, which has to match the section and key strings declared here. init only
 * loads the class.
 */
package com.garterix.food;

import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSection;
import com.garterix.core.config.ConfigValue;
import com.garterix.core.config.Preset;
import com.garterix.core.config.Presets;

/** Configuration du module nourriture. */
public final class FoodConfig {

    private static final ConfigSection FOOD =
            BRConfig.SPEC.section("food", "Nourriture, conservation, cuisson, chasse");
    /**
     * Subsections hang off FOOD, so keys inside them gain its prefix: food, spoilage and
     * rate_multiplier give the path food.spoilage.rate_multiplier used by the presets below.
     */
    private static final ConfigSection SPOILAGE =
            FOOD.sub("spoilage", "Dépérissement des aliments");
    private static final ConfigSection NUTRITION =
            FOOD.sub("nutrition", "Nutrition (protéines, glucides, lipides, vitamines)");
    private static final ConfigSection COOKING =
            FOOD.sub("cooking", "Cuisson par étapes");
    private static final ConfigSection BUTCHERING =
            FOOD.sub("butchering", "Carcasses et dépeçage");
    private static final ConfigSection WATER =
            FOOD.sub("water", "Qualité de l'eau et sel");

    public static final ConfigValue.BoolValue ENABLED = FOOD.defineBool(
            "enabled", true, "Active le module nourriture.");

    public static final ConfigValue.BoolValue SPOILAGE_ENABLED = SPOILAGE.defineBool(
            "enabled", true,
            "Les aliments dépérissent (frais → rassis → avarié → pourri).");
    /**
     * Bounded from 0 to 10 around a default of 1.0; the casual preset sets 0.5 and the hardcore
     * one 1.5.
     */
    public static final ConfigValue.DoubleValue SPOILAGE_RATE = SPOILAGE.defineDouble(
            "rate_multiplier", 1.0, 0, 10.0, "Vitesse globale du dépérissement.");
    public static final ConfigValue.IntValue CONTAINER_SCAN =
            SPOILAGE.defineInt("container_scan_per_slow_tick", 64, 8, 512,
                    "Conteneurs de stockage évalués au maximum par tick lent.");
    public static final ConfigValue.DoubleValue PLAYER_INVENTORY_FACTOR =
            SPOILAGE.defineDouble("player_inventory_factor", 1.1, 0.5, 2.0,
                    "Facteur de dépérissement dans l'inventaire (chaleur du corps).");

    public static final ConfigValue.BoolValue NUTRITION_ENABLED = NUTRITION.defineBool(
            "enabled", true, "Active les quatre macronutriments et leurs carences.");
    /**
     * With the default 3.0 days, a macronutrient loses 100 / 3 ≈ 33.3 points per game day; the
     * hardcore value 2.0 makes that 50 per day.
     */
    public static final ConfigValue.DoubleValue NUTRITION_DECAY_DAYS = NUTRITION.defineDouble(
            "decay_days", 3.0, 0.5, 30.0,
            "Jours de jeu pour qu'un macronutriment passe de 100 à 0.");
    public static final ConfigValue.DoubleValue SATURATION_MULTIPLIER = NUTRITION.defineDouble(
            "saturation_multiplier", 0.7, 0.1, 2.0,
            "Multiplicateur de la saturation vanilla gagnée en mangeant.");

    /**
     * Defined on FOOD directly rather than in a subsection, so its path is
     * food.raw_meat_parasite_chance, as the casual override expects.
     */
    public static final ConfigValue.DoubleValue RAW_MEAT_PARASITE_CHANCE = FOOD.defineDouble(
            "raw_meat_parasite_chance", 0.15, 0, 1.0,
            "Chance de parasites en mangeant de la viande ou du poisson cru.");

    public static final ConfigValue.BoolValue COOKING_STAGES = COOKING.defineBool(
            "stages_enabled", true,
            "Cuisson par étapes à la broche (saisi, cuit, brûlé).");
    public static final ConfigValue.BoolValue REMOVE_FURNACE_MEAT = COOKING.defineBool(
            "remove_furnace_meat", true,
            "Information : les recettes de viande au four et au fumoir vanilla "
                    + "sont retirées par les fichiers de recettes du mod (datapack "
                    + "pour les rétablir).");

    public static final ConfigValue.BoolValue BUTCHERING_ENABLED = BUTCHERING.defineBool(
            "enabled", true,
            "Les animaux laissent une carcasse à dépecer (false : leurs produits "
                    + "tombent directement).");
    /**
     * Bounded from 0.1 to 5.0, so yields can be cut to a tenth but never to zero.
     */
    public static final ConfigValue.DoubleValue YIELD_MULTIPLIER = BUTCHERING.defineDouble(
            "yield_multiplier", 1.0, 0.1, 5.0,
            "Multiplicateur des rendements de dépeçage.");
    public static final ConfigValue.BoolValue BARE_HANDS = BUTCHERING.defineBool(
            "bare_hands", false,
            "Saigner et dépouiller à mains nues (rendement ×0,3).");
    public static final ConfigValue.BoolValue BUTCHER_MINIGAME = BUTCHERING.defineBool(
            "minigame", true,
            "Dépeçage à la souris : chaque étape est un geste noté qui décide "
                    + "de la qualité (peau, viande, abats, trophée). false : "
                    + "maintenir le clic droit.");

    public static final ConfigValue.BoolValue WATER_QUALITY = WATER.defineBool(
            "quality_enabled", true,
            "Eau de mer, eau de source d'altitude, filtre.");
    public static final ConfigValue.DoubleValue SALT_PAN_DAYS = WATER.defineDouble(
            "salt_pan_days", 3.0, 0.5, 10.0,
            "Jours de soleil pour évaporer un bassin de sel.");

    static {
        // Runs after all the static fields above are set, so every overridden path has already
        // been defined when the overrides are registered.
        Presets.override(Preset.CASUAL, "food.spoilage.rate_multiplier", 0.5);
        Presets.override(Preset.CASUAL, "food.raw_meat_parasite_chance", 0.05);
        // A boolean override: casual allows bare-handed bleeding and skinning, which the default
        // of false forbids.
        Presets.override(Preset.CASUAL, "food.butchering.bare_hands", true);
        Presets.override(Preset.HARDCORE, "food.spoilage.rate_multiplier", 1.5);
        Presets.override(Preset.HARDCORE, "food.nutrition.decay_days", 2.0);
    }

    private FoodConfig() {
    }

    /** Force le chargement de la classe (enregistrement des valeurs de config). */
    public static void init() {
    }
}
