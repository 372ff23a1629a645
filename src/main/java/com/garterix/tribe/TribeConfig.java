/*
 * Declares the tribe module's settings as static config values: one tribe section with four
 * subsections for skills, camp, morale and smoke signals. Each value is registered with
 * BRConfig.SPEC by the field initializers, so registration only happens once the class is loaded,
 * which init() forces. Other classes read the public values directly. Keys such as enabled repeat
 * across subsections without clashing, because each belongs to its own section.
 */
package com.garterix.tribe;

import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSection;
import com.garterix.core.config.ConfigValue;
import com.garterix.core.skill.RoleCaps;

/**
 * Configuration of the tribe module (section {@code tribe} of the config).
 */
public final class TribeConfig {

    /**
     * Holder of static values only; never instantiated.
     */
    private TribeConfig() {
    }

    /**
     * The descriptions are in French and are user-facing config text, as in the other modules.
     */
    private static final ConfigSection TRIBE = BRConfig.SPEC.section("tribe",
            "Tribu : compétences et rôles, campement, moral, signaux de fumée");
    /**
     * The subsections are created before any value that uses them, since static fields initialize
     * in declaration order.
     */
    private static final ConfigSection SKILLS = TRIBE.sub("skills", "Compétences et rôles");
    private static final ConfigSection CAMP = TRIBE.sub("camp", "Campement");
    private static final ConfigSection MORALE = TRIBE.sub("morale", "Moral");
    private static final ConfigSection SIGNALS = TRIBE.sub("signals", "Signaux de fumée");

    public static final ConfigValue.BoolValue ENABLED = TRIBE.defineBool("enabled", true,
            "Active le module tribu.");
    /**
     * The numbers after the key are the default and then the bounds: 12 members, allowed from 2 to
     * 64.
     */
    public static final ConfigValue.IntValue MAX_MEMBERS = TRIBE.defineInt("max_members", 12, 2, 64,
            "Nombre maximal de membres d'une tribu.");
    public static final ConfigValue.BoolValue USE_SCOREBOARD_TEAMS = TRIBE.defineBool("use_scoreboard_teams", true,
            "Chaque tribu est aussi une équipe du tableau des scores (couleur du nom, tir ami).");

    public static final ConfigValue.BoolValue SKILLS_ENABLED = SKILLS.defineBool("enabled", true,
            "Plafonds de compétence selon les rôles ; désactivé, toutes les compétences montent jusqu'au niveau 10.");
    /**
     * Read through RoleCaps.cap, which ignores a list shorter than three entries and falls back to
     * RoleCaps.DEFAULT.
     */
    public static final ConfigValue.IntListValue ROLE_CAPS = SKILLS.defineIntList("role_caps", RoleCaps.DEFAULT,
            "Niveau maximal : rôle principal, rôle secondaire, autres compétences.");
    /**
     * A lower bound of 0 allows role changes with no waiting days.
     */
    public static final ConfigValue.IntValue ROLE_CHANGE_DAYS = SKILLS.defineInt("role_change_days", 3, 0, 30,
            "Jours de jeu entre deux changements de rôles.");
    public static final ConfigValue.BoolValue SOLO_UNCAPPED = SKILLS.defineBool("solo_uncapped", true,
            "Joueur seul en ligne : plafonds de rôle levés (avec les ajustements solo du cœur).");
    /**
     * At 1.0 skill XP is unchanged, and the range runs from 0.0 to 10.0.
     */
    public static final ConfigValue.DoubleValue XP_MULTIPLIER = SKILLS.defineDouble("xp_multiplier", 1.0, 0.0, 10.0,
            "Multiplicateur de l'XP de compétence.");
    /**
     * By the description, at 0.25 a gain of 40 XP would pass 10 on to nearby members whose main
     * role matches.
     */
    public static final ConfigValue.DoubleValue LEARNING_SHARE = SKILLS.defineDouble("learning_share", 0.25, 0.0, 1.0,
            "Part de l'XP gagnée transmise aux membres proches dont c'est le rôle principal.");

    /**
     * Horizontal radius around the totem; two camps may not come closer than twice this.
     */
    public static final ConfigValue.IntValue CAMP_RADIUS = CAMP.defineInt("radius", 32, 8, 128,
            "Rayon du campement autour du totem, en blocs.");
    /**
     * The enum class is passed along with the default so that configured text can be matched to a
     * CampProtection.Mode constant.
     */
    public static final ConfigValue.EnumValue<CampProtection.Mode> CAMP_PROTECTION = CAMP.defineEnum("protection",
            CampProtection.Mode.ALWAYS, CampProtection.Mode.class,
            "Protection du campement contre les étrangers : ALWAYS (toujours), OFFLINE (quand aucun membre n'est en ligne), OFF.");

    public static final ConfigValue.BoolValue MORALE_ENABLED = MORALE.defineBool("enabled", true,
            "Moral des joueurs (feu, repas, sommeil, compagnie).");
    /**
     * Only matters on a multiplayer server, per its description.
     */
    public static final ConfigValue.BoolValue LONELINESS = MORALE.defineBool("loneliness", true,
            "Sur un serveur à plusieurs, rester longtemps sans voir personne fait baisser le moral.");

    /**
     * With the default of 1000 blocks, strong wind halves the range to 500, per its description.
     */
    public static final ConfigValue.IntValue SIGNAL_RANGE = SIGNALS.defineInt("range", 1000, 100, 4000,
            "Portée des signaux de fumée en blocs (divisée par deux par vent fort).");
    /**
     * A cooldown of 0 lets a hearth signal again at once.
     */
    public static final ConfigValue.IntValue SIGNAL_COOLDOWN_SECONDS = SIGNALS.defineInt("cooldown_seconds", 30, 0, 600,
            "Attente entre deux signaux d'un même foyer, en secondes.");

    /** Touches the class so the values are registered. */
    public static void init() {
        // Registration happens in the static initializer.
    }
}
