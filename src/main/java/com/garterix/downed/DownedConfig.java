/*
 * These settings declare the "downed" section of the mod configuration. Each define call registers
 * a key with a default, a permitted min–max range and a description, and the field is then read
 * through accessors such as getInt, as CorpseEntity does for the despawn delay. The static block
 * registers CASUAL and HARDCORE preset overrides by "section.key" path strings. These strings must
 * match the defined names. Calling init loads the class, so every value and preset override is
 * registered before use.
 */
package com.garterix.downed;

import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSection;
import com.garterix.core.config.ConfigValue;
import com.garterix.core.config.Preset;
import com.garterix.core.config.Presets;

import java.util.List;

/** Réglages du système "à terre". */
public final class DownedConfig {
    /**
     * Static holder only; never instantiated.
     */
    private DownedConfig() {
    }

    /** Comportement quand le joueur tombe à 0 PV sans aucun autre joueur à portée (64 blocs). */
    public enum SoloMode {
        /** Se relève seul après {@link #SOLO_AUTO_REVIVE_SECONDS}. */
        AUTO_REVIVE,
        /** Timer normal ; meurt si personne n'arrive. */
        NORMAL,
        /** Mort vanilla immédiate. */
        INSTANT_DEATH
    }

    /**
     * The section name "downed" is the prefix of every preset path below, such as
     * "downed.base_seconds".
     */
    private static final ConfigSection DOWNED = BRConfig.SPEC.section("downed", "Joueur à terre, réanimation, traînage et cadavres");
    public static final ConfigValue.BoolValue ENABLED = DOWNED.defineBool("enabled", true, "Active l'état « à terre » (false = mort vanilla).");
    /**
     * Default 180 seconds, accepted between 10 and 900; bleeding, cold and thirst penalties are
     * applied to this base.
     */
    public static final ConfigValue.IntValue BASE_SECONDS = DOWNED.defineInt("base_seconds", 180, 10, 900, "Temps de base avant la mort réelle (secondes), avant malus de saignement, de froid et de soif.");
    /**
     * Floor and ceiling for the computed downed time, with separate accepted ranges of 5–300 and
     * 30–900 seconds.
     */
    public static final ConfigValue.IntValue MIN_SECONDS = DOWNED.defineInt("min_seconds", 30, 5, 300, "Temps minimal garanti (secondes).");
    public static final ConfigValue.IntValue MAX_SECONDS = DOWNED.defineInt("max_seconds", 300, 30, 900, "Temps maximal (secondes).");
    /**
     * Subtracted once per bleeding level: at the default of 60, two levels take 120 seconds off
     * the base.
     */
    public static final ConfigValue.IntValue BLEEDING_PENALTY_SECONDS = DOWNED.defineInt("bleeding_penalty_seconds", 60, 0, 180, "Secondes retirées par niveau de saignement.");
    /**
     * A window of 0 minutes accepts the setting at its lowest bound.
     */
    public static final ConfigValue.IntValue REPEAT_WINDOW_MINUTES = DOWNED.defineInt("repeat_window_minutes", 10, 0, 120, "Fenêtre (minutes) pendant laquelle une nouvelle chute est une récidive.");
    /**
     * Scales the downed time of a repeat fall: 0.5 turns a 180-second timer into 90 seconds, and
     * 1.0 leaves it unchanged.
     */
    public static final ConfigValue.DoubleValue REPEAT_MULTIPLIER = DOWNED.defineDouble("repeat_multiplier", 0.5, 0.1, 1.0, "Multiplicateur du temps en cas de récidive.");
    public static final ConfigValue.DoubleValue REVIVE_SECONDS = DOWNED.defineDouble("revive_seconds", 6.0, 1.0, 30.0, "Durée des premiers secours à main nue (secondes).");
    /**
     * Paired with DEATH_ON_REDOWN, which decides whether a fall within this many seconds after a
     * revive is fatal.
     */
    public static final ConfigValue.IntValue REVIVE_COOLDOWN_SECONDS = DOWNED.defineInt("revive_cooldown_seconds", 60, 0, 600, "Après un relevé : secondes pendant lesquelles une nouvelle chute est fatale.");
    public static final ConfigValue.BoolValue DEATH_ON_REDOWN = DOWNED.defineBool("death_on_redown_during_cooldown", true, "Mort réelle si le joueur retombe pendant le délai de réanimation.");
    public static final ConfigValue.BoolValue MOBS_ATTACK_DOWNED = DOWNED.defineBool("mobs_attack_downed", true, "Les monstres continuent d'attaquer un joueur à terre.");
    public static final ConfigValue.BoolValue MOBS_LOSE_INTEREST = DOWNED.defineBool("mobs_lose_interest", false, "Les monstres (hors prédateurs) perdent leur cible à terre après 10 s.");
    public static final ConfigValue.BoolValue ALLOW_DRAGGING = DOWNED.defineBool("allow_dragging", true, "Traîner un joueur à terre ou un cadavre (accroupi + clic droit).");
    public static final ConfigValue.BoolValue ALLOW_CARRYING = DOWNED.defineBool("allow_carrying", true, "Porter sur l'épaule (accroupi + clic droit sur une cible déjà traînée, mains vides).");
    /**
     * The default lets an isolated player get up alone after SOLO_AUTO_REVIVE_SECONDS.
     */
    public static final ConfigValue.EnumValue<SoloMode> SOLO_MODE = DOWNED.defineEnum("solo_mode", SoloMode.AUTO_REVIVE, SoloMode.class, "Sans autre joueur à 64 blocs : AUTO_REVIVE (relevé seul), NORMAL (timer complet), INSTANT_DEATH (mort vanilla).");
    public static final ConfigValue.IntValue SOLO_AUTO_REVIVE_SECONDS = DOWNED.defineInt("solo_auto_revive_seconds", 60, 5, 300, "Secondes avant le relevé automatique en mode solo.");
    public static final ConfigValue.BoolValue CORPSES = DOWNED.defineBool("corpses", true, "Un cadavre avec l'inventaire est laissé à la mort réelle.");
    public static final ConfigValue.IntValue CORPSE_OWNER_LOCK_MINUTES = DOWNED.defineInt("corpse_owner_lock_minutes", 10, 0, 1440, "Minutes pendant lesquelles seul le propriétaire peut ouvrir son cadavre.");
    /**
     * CorpseEntity multiplies this by 1200 ticks per minute. The countdown starts only once the
     * corpse has been opened and emptied, and 0 disables it.
     */
    public static final ConfigValue.IntValue CORPSE_DESPAWN_MINUTES = DOWNED.defineInt("corpse_despawn_minutes", 30, 0, 10080, "Minutes avant la disparition d'un cadavre vidé (0 = jamais).");
    /**
     * Empty by default, so only the instant_kill tag applies until identifiers are added.
     */
    public static final ConfigValue.StringListValue INSTANT_KILL_DAMAGE_TYPES = DOWNED.defineStringList("instant_kill_damage_types", List.of(), "Types de dégâts (identifiants) qui tuent sans passer par l'état à terre, en plus du tag damage_types/instant_kill.");
    public static final ConfigValue.BoolValue REVIVE_REQUIRES_SAME_TEAM = DOWNED.defineBool("revive_requires_same_team", false, "Seuls les joueurs de la même équipe (scoreboard) peuvent réanimer.");

    static {
        // CASUAL lengthens the base timer to 300 seconds and, with a multiplier of 1.0, stops
        // repeat falls from shortening it.
        Presets.override(Preset.CASUAL, "downed.base_seconds", 300);
        Presets.override(Preset.CASUAL, "downed.repeat_multiplier", 1.0);
        Presets.override(Preset.CASUAL, "downed.revive_cooldown_seconds", 20);
        Presets.override(Preset.CASUAL, "downed.solo_auto_revive_seconds", 30);
        // HARDCORE shortens the timer and its floor and switches solo play to the full timer with
        // no self-revive; the enum constant is passed directly as the value.
        Presets.override(Preset.HARDCORE, "downed.base_seconds", 120);
        Presets.override(Preset.HARDCORE, "downed.min_seconds", 20);
        Presets.override(Preset.HARDCORE, "downed.solo_mode", SoloMode.NORMAL);
    }

    /** Force le chargement de la classe pour déclencher l'enregistrement des presets statiques. */
    public static void init() {
    }
}
