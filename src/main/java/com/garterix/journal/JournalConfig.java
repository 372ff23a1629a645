/*
 * Declares the journal section of the shared config spec with three values: whether a journal is
 * handed out on first join, how many minutes a step stays open before its second hint, and whether
 * new pages and hints are announced. The values are built when the class loads, which the empty
 * init() triggers.
 */
package com.garterix.journal;

import com.garterix.core.config.BRConfig;
import com.garterix.core.config.ConfigSection;
import com.garterix.core.config.ConfigValue;

/**
 * Réglages du carnet.
 */
public final class JournalConfig {
    private static final ConfigSection JOURNAL =
            BRConfig.SPEC.section("journal", "Carnet de survie : les étapes à suivre, sans les recettes");

    public static final ConfigValue.BoolValue GIVE_ON_JOIN = JOURNAL.defineBool("give_on_join", true,
            "Remet un carnet à chaque joueur à sa première connexion (une seule fois, mondes existants compris).");
    /**
     * Allowed range is 0 to 600 minutes; JournalProgress multiplies by 1200 ticks per minute, so
     * the default 30 becomes 36000 ticks.
     */
    public static final ConfigValue.IntValue SECOND_HINT_MINUTES = JOURNAL.defineInt("second_hint_minutes", 30,
            0, 600,
            "Minutes de jeu passées sur une étape avant que le carnet ne donne un second indice plus précis " +
            "(0 : tout de suite).");
    public static final ConfigValue.BoolValue NOTIFY = JOURNAL.defineBool("notify", true,
            "Annonce au-dessus de la barre d'action les nouvelles pages et les nouveaux indices, quand le " +
            "joueur porte son carnet.");

    private JournalConfig() {}

    /** Force la construction de la section dans la spec. */
    public static void init() {}
}
