/*
 * Registers the English and French text for tree felling: the entity's name, five sound subtitles
 * and the config entries. Each config label is paired with a tooltip under the same key plus
 * ".tooltip".
 */
package com.garterix.physics.gravity;

import com.garterix.core.data.LangKeys;

/** Names, subtitles and config labels for tree felling, bilingual. */
public final class FellingLang {

    private FellingLang() {}

    public static void init() {
        // Entity name.
        LangKeys.add("entity.brutally_realistic.falling_tree",
                "Falling Tree", "Arbre qui tombe");

        // Subtitles of the felling sounds.
        LangKeys.add("subtitles.brutally_realistic.physics.felling.creak",
                "Tree creaks", "Un arbre gémit");
        // Each subtitle key is the sound's name, with the physics.felling prefix.
        LangKeys.add("subtitles.brutally_realistic.physics.felling.crack",
                "Trunk gives way", "Le tronc cède");
        LangKeys.add("subtitles.brutally_realistic.physics.felling.swish",
                "Branches swish", "Les branches fouettent l'air");
        LangKeys.add("subtitles.brutally_realistic.physics.felling.thud",
                "Tree crashes down", "Un arbre s'abat");
        LangKeys.add("subtitles.brutally_realistic.physics.felling.crash",
                "Branches snap", "Des branches se brisent");

        // Config screen entries.
        LangKeys.add("config.brutally_realistic.physics.felling", "Tree felling", "Abattage des arbres");
        // Turning this off lays a cut tree down at once, as the tooltip below says.
        LangKeys.add("config.brutally_realistic.physics.felling.animate", "Animate falling trees", "Animer la chute des arbres");
        LangKeys.add("config.brutally_realistic.physics.felling.animate.tooltip",
                "A cut tree tips over in one piece, speeds up and bounces on the ground before its logs are laid (otherwise it is laid down at once).",
                "Un arbre coupé bascule d'un bloc, accélère et rebondit au sol avant que ses bûches ne soient posées (sinon : couché d'un coup).");
        LangKeys.add("config.brutally_realistic.physics.felling.max_animated_blocks", "Max animated blocks", "Blocs animés au plus");
        // The limit counts every log first, then a sample of the leaves. A tree with more logs
        // than the limit is not animated at all.
        LangKeys.add("config.brutally_realistic.physics.felling.max_animated_blocks.tooltip",
                "Blocks shown at most while a tree falls (every log, then a sample of the leaves); a tree with more logs than this falls without animation.",
                "Blocs montrés au plus pendant la chute (toutes les bûches, puis un échantillon du feuillage) ; un arbre dont les bûches dépassent ce nombre tombe sans animation.");
    }
}
