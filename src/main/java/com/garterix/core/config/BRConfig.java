/*
 * Declares the synced "common" settings, all defined through the "core" section in field order.
 * After every field exists, the static block at the end hands Presets a method reference that
 * reads the locally chosen preset.
 */
package com.garterix.core.config;

/**
 * Fichier serveur {@code brutally_realistic-common.toml}, synchronisé aux joueurs.
 */
public final class BRConfig {

    private BRConfig() {}

    /** Force le chargement de la classe, donc la définition des valeurs. */
    public static void init() {
        // no-op : l'appel explicite déclenche l'initialisation statique de la classe.
    }

    /**
     * Synced scope named "common", so fileName() gives "brutally_realistic-common.toml".
     * ConfigSync builds its network payload from this spec's values.
     */
    public static final ConfigSpec SPEC = ConfigSpec.synced("common");
    private static final ConfigSection CORE = SPEC.section("core", "Réglages généraux du mod");

    /**
     * noPreset() sets the flag on the CORE section object itself and returns that object. The flag
     * therefore stays set for PRESET and for every later define on CORE, not only for this value.
     */
    public static final ConfigValue.BoolValue ENABLED = CORE.noPreset().defineBool("enabled", true,
            "Interrupteur général : false = toutes les mécaniques sont passives (les blocs et items restent).");
    /** Hors preset : c'est lui qui choisit les valeurs par défaut des autres clés. */
    public static final ConfigValue.EnumValue<Preset> PRESET = CORE.noPreset()
            .defineEnum("preset", Preset.REALISTIC, Preset.class,
            "Jeu de valeurs par défaut : CASUAL, REALISTIC ou HARDCORE. Toute clé modifiée dans ce "
                    + "fichier l'emporte sur le preset.");
    /**
     * Default 2.0 within the range 0.5 to 10.0.
     */
    public static final ConfigValue.DoubleValue TICK_BUDGET_MS = CORE.defineDouble("tick_budget_ms", 2.0,
            0.5, 10.0, "Budget CPU (ms par tick) pour les simulations différables (gravité, "
                    + "propagation du feu, neige).");
    /**
     * Default 20 within the range 5 to 100.
     */
    public static final ConfigValue.IntValue SYNC_INTERVAL_TICKS = CORE.defineInt("sync_interval_ticks", 20,
            5, 100, "Cadence de synchronisation des données corporelles vers le client (ticks).");
    public static final ConfigValue.BoolValue DEBUG_OVERLAY = CORE.defineBool("debug_overlay", false,
            "Affiche les statistiques du mod dans l'écran de débogage (F3).");
    public static final ConfigValue.BoolValue KEEP_BODY_ON_DEATH = CORE.defineBool("keep_body_on_death", false,
            "Conserver soif, température et fatigue au respawn.");
    public static final ConfigValue.BoolValue SINGLE_PLAYER_ADJUSTMENTS = CORE.defineBool(
            "single_player_adjustments", true,
            "Active les soupapes solo (auto-relève à terre, plafonds de compétences levés) "
                    + "quand le joueur est seul.");

    static {
        // Runs after every field initializer above, so PRESET is already assigned here. Evaluating
        // PRESET::localValue on a null receiver would throw NullPointerException.
        Presets.bind(PRESET::localValue);
    }
}
