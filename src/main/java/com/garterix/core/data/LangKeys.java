/*
 * Holds the common translation catalog: two insertion-ordered maps, English and French, filled
 * through add, which always writes one key to both maps. A static block registers the shared
 * strings when the class loads: fixed entries, one per Tier and Preset constant through the switch
 * helpers below, and config labels and tooltips built by addConfig from each config spec with
 * humanize. Other classes, such as ClientLang, append more keys later through add, and english()
 * and french() return read-only live views over the maps. The public String constants let code use
 * the same keys that are registered here.
 */
package com.garterix.core.data;

import com.garterix.core.config.BRClientConfig;
import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSpec;
import com.garterix.core.config.ConfigValue;
import com.garterix.core.config.Preset;
import com.garterix.core.tier.Tier;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * English and French strings owned by the common module: creative tab, advancements, commands,
 * stats and the config-screen labels/tooltips.
 */
public final class LangKeys {
    // === Advancements (translation keys) ===
    public static final String ROOT_TITLE = "advancement.brutally_realistic.root.title";
    public static final String ROOT_DESC = "advancement.brutally_realistic.root.description";
    public static final String READ_BODY_TITLE = "advancement.brutally_realistic.root.read_the_body.title";
    public static final String READ_BODY_DESC = "advancement.brutally_realistic.root.read_the_body.description";

    // === Commands ===
    public static final String CMD_VERSION = "command.brutally_realistic.version";
    public static final String CMD_TIERS_NONE = "command.brutally_realistic.tiers.none";
    public static final String CMD_TIERS_LINE = "command.brutally_realistic.tiers.line";
    public static final String CMD_CONFIG_RELOADED = "command.brutally_realistic.config.reloaded";
    public static final String CMD_PRESET = "command.brutally_realistic.preset";

    // === Toasts ===
    public static final String TOAST_TIER_UP = "toast.brutally_realistic.tier_up";
    public static final String TOAST_TIER_DOWN = "toast.brutally_realistic.tier_down";

    // === Death messages (%1$s is the player) ===
    public static final String DEATH_BLED_OUT = "death.attack.brutally_realistic.bled_out";
    public static final String DEATH_FROZE = "death.attack.brutally_realistic.froze";
    public static final String DEATH_OVERHEATED = "death.attack.brutally_realistic.overheated";
    public static final String DEATH_DEHYDRATED = "death.attack.brutally_realistic.dehydrated";
    public static final String DEATH_INFECTION = "death.attack.brutally_realistic.infection";
    public static final String DEATH_CRUSHED = "death.attack.brutally_realistic.crushed";
    public static final String DEATH_CAVE_IN = "death.attack.brutally_realistic.cave_in";
    public static final String DEATH_SMOKE = "death.attack.brutally_realistic.smoke";
    public static final String DEATH_GAVE_UP = "death.attack.brutally_realistic.gave_up";
    public static final String DEATH_SUCCUMBED = "death.attack.brutally_realistic.succumbed";

    /**
     * LinkedHashMap keeps insertion order, so iterating a view lists keys in registration order.
     * Because add writes both maps each time, EN and FR always hold the same key set in the same
     * order.
     */
    private static final Map<String, String> EN = new LinkedHashMap<>();
    private static final Map<String, String> FR = new LinkedHashMap<>();

    /**
     * Private so the class is never instantiated; access is only through its static members.
     */
    private LangKeys() {
    }

    /**
     * Adds one key/value pair to both catalogs. Other classes use this to register their own strings;
     * the {@link #english} and {@link #french} accessors hand out live views, so later additions are
     * included as well.
     */
    public static void add(String key, String english, String french) {
        // For a key that already exists, put replaces the value but leaves the key at its first
        // position. A later add therefore changes only the text, not the order.
        EN.put(key, english);
        FR.put(key, french);
    }

    /**
     * Adds a label for every section of {@code spec}, and a title and tooltip pair for every value,
     * in both languages.
     */
    public static void addConfig(ConfigSpec spec) {
        // Only the path of each section is used; the comment text attached to it is ignored. The
        // French label is the same humanized English string, since nothing supplies a translation
        // here.
        spec.sectionComments().forEach((path, comment) ->
                add("config.brutally_realistic." + path, humanize(path), humanize(path)));
        for (ConfigValue<?> value : spec.values()) {
            // The title is humanized from the value's own key, and the key is the value's
            // translationKey. For both, the French entry repeats the English text.
            add(value.translationKey(), humanize(value.key()), humanize(value.key()));
            // The tooltip key is the title key plus ".tooltip", and it holds the value's comment
            // unchanged in both languages.
            add(value.translationKey() + ".tooltip", value.comment(), value.comment());
        }
    }

    public static Map<String, String> english() {
        // Reflects adds made after this call, but rejects changes made through it; only add can
        // change the catalog.
        return Collections.unmodifiableMap(EN);
    }

    public static Map<String, String> french() {
        return Collections.unmodifiableMap(FR);
    }

    /** "health_protection" → "Health protection". */
    public static String humanize(String key) {
        // Keeps only the text after the last dot. For example, "a.b.health_protection" gives
        // "health_protection", and a key with no dot is used whole.
        String last = key.contains(".") ? key.substring(key.lastIndexOf('.') + 1) : key;
        String spaced = last.replace('_', ' ');
        // Continuing the example, "health protection" becomes "Health protection"; only the first
        // character changes. An empty last segment, such as a key ending in ".", makes charAt(0)
        // throw StringIndexOutOfBoundsException.
        return Character.toUpperCase(spaced.charAt(0)) + spaced.substring(1);
    }

    // Registers every shared key.
    static {
        // Creative tab.
        add("itemGroup.brutally_realistic", "Brutally Realistic", "Brutally Realistic");
        // Sound subtitles.
        add("subtitles.brutally_realistic.ui.tier_up", "Condition worsens", "État qui se dégrade");
        add("subtitles.brutally_realistic.ui.tier_down", "Condition improves", "État qui s'améliore");

        // Stats.
        add("stat.brutally_realistic.ailment", "Ailment", "Maladie");
        add("stat.brutally_realistic.injury", "Injuries", "Blessures");

        // Advancement tree.
        add(ROOT_TITLE, "Brutally Realistic", "Brutalement réaliste");
        add(ROOT_DESC, "Survive a world that does not forgive: drink, stay warm, tend your wounds, "
                + "master fire and metal.", "Survivez à un monde qui ne pardonne pas : buvez, restez au chaud, "
                + "soignez vos plaies, maîtrisez le feu et le métal.");
        add(READ_BODY_TITLE, "Know Thyself", "Connais-toi toi-même");
        add(READ_BODY_DESC, "Open the Body screen to read your thirst, temperature, fatigue and injuries.",
                "Ouvrez l'écran Corps pour lire votre soif, votre température, votre fatigue et vos blessures.");

        // Commands.
        add(CMD_VERSION, "Brutally Realistic %s on %s (preset %s)",
                "Brutally Realistic %s sur %s (preset %s)");
        add(CMD_TIERS_NONE, "All your stats are fine.", "Toutes vos statistiques sont au palier OK.");
        // Takes two arguments, the name first and the value second. The French value adds a space
        // before the colon, as French typography requires.
        add(CMD_TIERS_LINE, "%s: %s", "%s : %s");
        add(CMD_CONFIG_RELOADED, "Configuration re-sent to %s player(s).", "Configuration renvoyée à %s joueur(s).");
        add(CMD_PRESET, "Current preset: %s", "Preset courant : %s");

        // Toasts.
        add(TOAST_TIER_UP, "%s is getting worse", "%s se dégrade");
        add(TOAST_TIER_DOWN, "%s is improving", "%s s'améliore");

        // Tier names.
        for (Tier tier : Tier.values()) {
            // Registers one name per Tier constant. Adding a constant to Tier needs a new case in
            // both tierEn and tierFr, because those switch expressions have no default and stop
            // compiling until every constant is covered.
            add(tier.translationKey(), tierEn(tier), tierFr(tier));
        }

        // Presets.
        for (Preset preset : Preset.values()) {
            // Same rule as tiers: every Preset constant must be covered in both presetEn and
            // presetFr.
            add(preset.translationKey(), presetEn(preset), presetFr(preset));
        }

        // Death messages.
        add(DEATH_BLED_OUT, "%1$s bled out", "%1$s s'est vidé de son sang");
        add(DEATH_FROZE, "%1$s froze to death", "%1$s est mort de froid");
        add(DEATH_OVERHEATED, "%1$s died of heatstroke", "%1$s est mort d'un coup de chaleur");
        add(DEATH_DEHYDRATED, "%1$s died of thirst", "%1$s est mort de soif");
        add(DEATH_INFECTION, "%1$s succumbed to infection", "%1$s a succombé à une infection");
        add(DEATH_CRUSHED, "%1$s was crushed by a falling block", "%1$s a été écrasé par un bloc");
        add(DEATH_CAVE_IN, "%1$s was buried in a cave-in", "%1$s a été enseveli dans un éboulement");
        add(DEATH_SMOKE, "%1$s suffocated in the smoke", "%1$s a suffoqué dans la fumée");
        add(DEATH_GAVE_UP, "%1$s gave up", "%1$s a abandonné");
        add(DEATH_SUCCUMBED, "%1$s succumbed to their wounds", "%1$s a succombé à ses blessures");

        // Stat labels.
        add("stat.brutally_realistic.thirst", "Thirst", "Soif");
        add("stat.brutally_realistic.core_temperature", "Body temperature", "Température corporelle");
        add("stat.brutally_realistic.fatigue", "Fatigue", "Fatigue");
        add("stat.brutally_realistic.hygiene", "Hygiene", "Hygiène");
        add("stat.brutally_realistic.stamina", "Stamina", "Souffle");
        add("stat.brutally_realistic.nutrition", "Nutrition", "Nutrition");
        add("stat.brutally_realistic.injuries", "Injuries", "Blessures");
        add("stat.brutally_realistic.weight", "Load", "Charge");
        add("stat.brutally_realistic.threat", "Threat", "Menace");
        add("stat.brutally_realistic.exposure", "Exposure", "Exposition");
        add("stat.brutally_realistic.sleep", "Sleep", "Sommeil");
        add("stat.brutally_realistic.morale", "Morale", "Moral");

        // Config screen entry labels and tooltips, generated from each spec.
        addConfig(BRConfig.SPEC);
        addConfig(BRClientConfig.SPEC);

    }

    private static String tierEn(Tier tier) {
        // Switch expression over the enum, which maps each tier to its English display name.
        return switch (tier) {
            case OK -> "OK";
            case DISCOMFORT -> "Discomfort";
            case DANGER -> "Danger";
            case CRITICAL -> "Critical";
        };
    }

    private static String tierFr(Tier tier) {
        return switch (tier) {
            case OK -> "OK";
            case DISCOMFORT -> "Gêne";
            case DANGER -> "Danger";
            case CRITICAL -> "Critique";
        };
    }

    private static String presetEn(Preset preset) {
        // Maps each preset to its English display name. The French mapping below uses the same
        // word for HARDCORE.
        return switch (preset) {
            case CASUAL -> "Casual";
            case REALISTIC -> "Realistic";
            case HARDCORE -> "Hardcore";
        };
    }

    private static String presetFr(Preset preset) {
        return switch (preset) {
            case CASUAL -> "Détendu";
            case REALISTIC -> "Réaliste";
            case HARDCORE -> "Hardcore";
        };
    }
}
