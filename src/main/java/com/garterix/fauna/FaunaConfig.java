/*
 * Declares the fauna module's settings as a tree of config sections rooted at "fauna", and exposes
 * each toggle or number as a public static value for the rest of the module to read. Sections are
 * created first and values are then defined on them. A closing static block sets per-preset
 * overrides, addressing values by dotted path. All of this happens during class initialization,
 * which init() triggers.
 */
package com.garterix.fauna;

import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSection;
import com.garterix.core.config.ConfigValue;
import com.garterix.core.config.Preset;
import com.garterix.core.config.Presets;

/** Configuration du module faune. */
public final class FaunaConfig {
    private FaunaConfig() {}

    /**
     * Root section. Every other section here is created from it with sub, so it must come first in
     * source order; otherwise it would still be null when those initializers run.
     */
    private static final ConfigSection FAUNA =
            BRConfig.SPEC.section("fauna", "Faune : perception, troupeaux, prédateurs, traces, pièges");
    private static final ConfigSection SPECIES =
            FAUNA.sub("new_species", "Nouvelles espèces");
    private static final ConfigSection HERDS = FAUNA.sub("herds", "Troupeaux");
    private static final ConfigSection FEAR = FAUNA.sub("fear", "Peur et perception");
    private static final ConfigSection SCENT = FAUNA.sub("scent", "Odeur portée par le vent");
    private static final ConfigSection MIGRATION = FAUNA.sub("migration", "Migration saisonnière");
    private static final ConfigSection PREDATORS = FAUNA.sub("predators", "Prédateurs");
    private static final ConfigSection SCAVENGERS = FAUNA.sub("scavengers", "Charognards");
    private static final ConfigSection TRACKS = FAUNA.sub("tracks", "Traces au sol");
    private static final ConfigSection TRAPS = FAUNA.sub("traps", "Pièges");

    /**
     * Master switch for the module, defined on the root section itself rather than on a
     * subsection.
     */
    public static final ConfigValue.BoolValue ENABLED =
            FAUNA.defineBool("enabled", true, "Active le module faune.");

    /** Troupeaux et peur sur les animaux vanilla. */
    public static final ConfigValue.BoolValue VANILLA_ANIMALS_MODIFIED = FAUNA.defineBool(
            "vanilla_animals_modified", true,
            "Troupeaux et peur sur les animaux vanilla (Étape 14).");

    /** Reproduction animale : seulement au printemps si activé. */
    public static final ConfigValue.BoolValue SEASONAL_BREEDING = FAUNA.defineBool(
            "seasonal_breeding", true, "Reproduction seulement au printemps.");

    // --- Élevage des animaux de ferme ---

    private static final ConfigSection HUSBANDRY_SECTION =
            FAUNA.sub("husbandry", "Élevage des animaux de ferme");
    /**
     * The husbandry values sit in a subsection declared midway through the class. That works
     * because FAUNA is already initialized above it.
     */
    public static final ConfigValue.BoolValue HUSBANDRY = HUSBANDRY_SECTION.defineBool("enabled", true,
            "Apprivoiser le bétail à la main, état (faim, froid), mises bas de printemps ; remplace la reproduction à la main.");
    public static final ConfigValue.BoolValue HUSBANDRY_FODDER = HUSBANDRY_SECTION.defineBool(
            "trough_fodder", true, "Le bétail domestique affamé mange à une mangeoire proche (12 blocs).");
    public static final ConfigValue.BoolValue HUSBANDRY_STARVATION = HUSBANDRY_SECTION.defineBool(
            "starvation", true, "Un animal domestique à bout de forces perd de la vie jusqu'à la mort.");

    /**
     * The arguments read as key, default, minimum, maximum, comment, so this defaults to 1.0
     * within 0.0 to 5.0. checkMountainSpawn caps it at 1.0 as a probability, so there 2.0 and 5.0
     * both let every roll pass.
     */
    public static final ConfigValue.DoubleValue SPAWN_WEIGHT = FAUNA.defineDouble(
            "spawn_weight_multiplier", 1.0, 0.0, 5.0, "Multiplicateur de fréquence d'apparition des nouvelles espèces.");

    public static final ConfigValue.BoolValue NEW_SPECIES =
            SPECIES.defineBool("enabled", true, "Apparition naturelle des nouvelles espèces (redémarrage du monde).");

    public static final ConfigValue.BoolValue HERDS_ENABLED =
            HERDS.defineBool("enabled", true, "Cohésion des troupeaux et fuite groupée.");

    public static final ConfigValue.BoolValue FEAR_ENABLED =
            FEAR.defineBool("enabled", true, "Perception (vue, bruit, odeur) et fuite des proies.");
    /**
     * Defaults to 1.0 within 0.0 to 3.0. The casual preset below lowers it to 0.7.
     */
    public static final ConfigValue.DoubleValue FEAR_SENSITIVITY = FEAR.defineDouble(
            "sensitivity_multiplier", 1.0, 0.0, 3.0, "Multiplicateur de sensibilité des proies.");

    public static final ConfigValue.BoolValue SCENT_ENABLED =
            SCENT.defineBool("enabled", true, "Les proies sentent le joueur placé au vent.");

    public static final ConfigValue.BoolValue MIGRATION_ENABLED =
            MIGRATION.defineBool("enabled", true, "Migration saisonnière (Étape 14).");

    public static final ConfigValue.BoolValue PREDATORS_ENABLED =
            PREDATORS.defineBool("enabled", true, "Loups sauvages (meutes nocturnes).");
    /**
     * Defaults to 2.0 within 0.0 to 5.0. Casual sets 1.0 and hardcore sets 3.0.
     */
    public static final ConfigValue.DoubleValue NIGHT_DANGER = PREDATORS.defineDouble(
            "night_danger_multiplier", 2.0, 0.0, 5.0, "Fréquence et agressivité des loups la nuit.");
    /**
     * Integer setting, defaulting to 3 within 1 to 10. Casual lowers it to 2 and hardcore raises
     * it to 4.
     */
    public static final ConfigValue.IntValue ATTACK_GROUPS_MIN_SIZE = PREDATORS.defineInt(
            "attack_groups_min_size", 3, 1, 10,
            "Groupes de joueurs de cette taille ou plus : jamais attaqués sauf par une grosse meute (≥ 5).");
    public static final ConfigValue.BoolValue WINTER_HUNGER =
            PREDATORS.defineBool("winter_hunger", true, "En hiver, la faim pousse les loups à attaquer même de jour.");

    public static final ConfigValue.BoolValue SCAVENGERS_ENABLED =
            SCAVENGERS.defineBool("enabled", true, "Charognards (Étape 14).");

    public static final ConfigValue.BoolValue TRACKS_ENABLED =
            TRACKS.defineBool("enabled", true, "Les animaux laissent des traces lisibles.");
    /**
     * The field name differs from the key "marks_per_chunk_max". Overrides in the static block
     * address values by key, so one for this setting would have to use the key rather than the
     * field name.
     */
    public static final ConfigValue.IntValue TRACKS_PER_CHUNK = TRACKS.defineInt(
            "marks_per_chunk_max", 256, 8, 1024,
            "Empreintes maximales par chunk, les plus vieilles disparaissant au-delà. Ce sont des marques au sol et non des blocs : le plafond peut être généreux.");
    /**
     * Defaults to 1.0 within 0.5 to 8.0. Per its description, larger values space footprints
     * further apart.
     */
    public static final ConfigValue.DoubleValue TRACK_STRIDE_SCALE = TRACKS.defineDouble(
            "stride_scale", 1.0, 0.5, 8.0,
            "Multiplicateur de la foulée, distance entre deux empreintes : 1 = foulée naturelle de l'espèce, plus grand = moins d'empreintes.");
    public static final ConfigValue.BoolValue PLAYER_TRACKS =
            TRACKS.defineBool("player_tracks", true, "Les joueurs laissent aussi des traces.");
    /**
     * Defaults to 5.0 minutes per age level within 0.5 to 60.0. Hardcore shortens it to 3.0.
     */
    public static final ConfigValue.DoubleValue TRACK_AGE_MINUTES = TRACKS.defineDouble(
            "age_minutes", 5.0, 0.5, 60.0, "Minutes de jeu par niveau d'âge d'une trace (pluie : 1 min).");

    public static final ConfigValue.BoolValue TRAPS_ENABLED =
            TRAPS.defineBool("enabled", true, "Collets et affûts.");

    static {
        // Runs after every definition above, since static initializers execute top to bottom. Each
        // path joins the section names and the key with dots, so renaming a section or key above
        // means editing the matching string here.
        Presets.override(Preset.CASUAL, "fauna.predators.night_danger_multiplier", 1.0);
        Presets.override(Preset.CASUAL, "fauna.predators.attack_groups_min_size", 2);
        // Casual switches winter_hunger from its default true to false.
        Presets.override(Preset.CASUAL, "fauna.predators.winter_hunger", false);
        Presets.override(Preset.CASUAL, "fauna.fear.sensitivity_multiplier", 0.7);

        // Hardcore has no override for the fear sensitivity, so that setting keeps its default of
        // 1.0 under this preset.
        Presets.override(Preset.HARDCORE, "fauna.predators.night_danger_multiplier", 3.0);
        Presets.override(Preset.HARDCORE, "fauna.predators.attack_groups_min_size", 4);
        Presets.override(Preset.HARDCORE, "fauna.tracks.age_minutes", 3.0);
    }

    /** Déclenche la classe (enregistrement de la config). */
    public static void init() {}
}
