/*
 * Adds English and French text for the habitat keys in one init() pass: block and item names,
 * tooltip lines, room and heat messages, and advancement titles and descriptions. The key names
 * tie this text to other code: block keys repeat registry names, tooltip suffixes match the ones
 * HabitatModule picks, and adv() builds advancement keys under a fixed habitat prefix. Each
 * LangKeys.add call takes the key, then the English text, then the French.
 */
package com.garterix.habitat;

import com.garterix.core.data.LangKeys;

public final class HabitatLang {

    private HabitatLang() {
    }

    /**
     * For key snug this adds advancement.brutally_realistic.habitat.snug.title and
     * advancement.brutally_realistic.habitat.snug.description, English before French in each.
     */
    private static void adv(String key, String titleEn, String titleFr, String descEn, String descFr) {
        LangKeys.add("advancement.brutally_realistic.habitat." + key + ".title", titleEn, titleFr);
        LangKeys.add("advancement.brutally_realistic.habitat." + key + ".description", descEn, descFr);
    }

    public static void init() {
        // Block key suffixes repeat the names registered in HabitatBlocks, and block items reach
        // these same keys through their block description prefix.
        LangKeys.add("block.brutally_realistic.thatch", "Thatch", "Chaume");
        LangKeys.add("block.brutally_realistic.thatch_stairs", "Thatch Stairs", "Marches de chaume");
        LangKeys.add("block.brutally_realistic.thatch_slab", "Thatch Slab", "Dalle de chaume");
        LangKeys.add("block.brutally_realistic.wattle", "Wattle", "Clayonnage");
        LangKeys.add("block.brutally_realistic.wattle_and_daub", "Wattle and Daub", "Torchis");
        // Daub is a plain item, so its key uses the item prefix.
        LangKeys.add("item.brutally_realistic.daub", "Daub", "Enduit de torchis");
        LangKeys.add("block.brutally_realistic.timber_beam", "Timber Beam", "Poutre");
        LangKeys.add("block.brutally_realistic.timber_brace", "Timber Brace", "Écharpe");
        LangKeys.add("block.brutally_realistic.framed_daub", "Framed Daub", "Torchis à pans de bois");
        LangKeys.add("block.brutally_realistic.framed_daub_cross", "Cross-Framed Daub", "Torchis à croix");
        LangKeys.add("block.brutally_realistic.framed_daub_diagonal", "Braced Daub", "Torchis à écharpe");
        LangKeys.add("block.brutally_realistic.daub_stairs", "Daub Stairs", "Marches de torchis");
        LangKeys.add("block.brutally_realistic.daub_slab", "Daub Slab", "Dalle de torchis");
        LangKeys.add("block.brutally_realistic.daub_wall", "Daub Wall", "Muret de torchis");
        LangKeys.add("block.brutally_realistic.wattle_fence", "Wattle Fence", "Clôture de clayonnage");
        LangKeys.add("block.brutally_realistic.lattice_window", "Lattice Window", "Fenêtre à croisillons");
        LangKeys.add("block.brutally_realistic.large_framed_daub", "Large Timber Frame Panel", "Grand pan de bois");
        LangKeys.add("block.brutally_realistic.large_window", "Large Window", "Grande fenêtre");
        LangKeys.add("block.brutally_realistic.lintel", "Carved Lintel", "Linteau sculpté");
        LangKeys.add("block.brutally_realistic.stone_column", "Stone Column", "Colonne de pierre");

        // %s is the width and height of the piece.
        LangKeys.add("tooltip.brutally_realistic.large_piece",
                "Places a %s × %s piece: it starts where you place it and grows to your right and upward",
                "Pose une pièce de %s × %s : elle part de l'endroit où vous la posez et s'étend vers votre droite et vers le haut");
        // The large_piece line above receives width first, then height. Each tooltip key ends in a
        // suffix HabitatModule chooses; that hook also shows the timber_brace line on braced daub,
        // and the wattle_and_daub line on framed and cross-framed daub, which have no lines of
        // their own.
        LangKeys.add("tooltip.brutally_realistic.timber_beam", "Stands as a post or lies as a beam, depending on how you place it", "Debout en poteau ou couchée en poutre, selon la pose");
        LangKeys.add("tooltip.brutally_realistic.timber_brace", "A slanted timber; the side you aim at sets the slope", "Une pièce en biais ; le côté visé décide de la pente");
        LangKeys.add("tooltip.brutally_realistic.lattice_window", "Lets in light and air", "Laisse entrer la lumière et l'air");
        // Thatch stairs and thatch slab show this same line.
        LangKeys.add("tooltip.brutally_realistic.thatch", "Bundled straw: sheds the rain and keeps the warmth in", "De la paille en bottes : elle rejette la pluie et garde la chaleur");
        LangKeys.add("tooltip.brutally_realistic.wattle", "Woven rods: the wind blows through until it is daubed", "Des baguettes tressées : le vent passe au travers tant qu'elles ne sont pas enduites");
        LangKeys.add("tooltip.brutally_realistic.wattle_and_daub", "A thick, warm wall of earth and straw", "Un mur épais et chaud de terre et de paille");
        LangKeys.add("tooltip.brutally_realistic.daub", "Spread it on wattle", "À étaler sur du clayonnage");

        // Room messages are numbered 1 to 3, from drafty to well-insulated, and sit under the body
        // namespace rather than habitat; %s is filled in by whatever code sends them.
        LangKeys.add("message.brutally_realistic.body.room.1", "Drafty shelter · %s inside", "Abri plein de courants d'air · %s dedans");
        LangKeys.add("message.brutally_realistic.body.room.2", "Closed room · %s inside", "Pièce close · %s dedans");
        LangKeys.add("message.brutally_realistic.body.room.3", "Well-insulated room · %s inside", "Pièce bien isolée · %s dedans");

        LangKeys.add("message.brutally_realistic.body.nether_heat", "The air burns your lungs: drink often, and do not linger", "L'air vous brûle les poumons : buvez souvent, et ne vous attardez pas");

        // Written out directly because adv() would put this body advancement under the habitat
        // prefix.
        LangKeys.add("advancement.brutally_realistic.body.nether_furnace.title", "The Furnace Below", "La fournaise d'en bas");
        LangKeys.add("advancement.brutally_realistic.body.nether_furnace.description", "Step into the heat of the Nether", "Entrer dans la chaleur du Nether");

        // Each adv() call gives one advancement its title and description in both languages.
        adv("root", "A Roof Overhead", "Un toit sur la tête", "Walls hold the warmth in, or let it out.", "Les murs gardent la chaleur, ou la laissent fuir.");
        adv("four_walls", "Four Walls", "Quatre murs", "Stand in a room closed on every side.", "Se tenir dans une pièce close de toutes parts.");
        adv("daub", "Wattle and Daub", "Clayonnage et torchis", "Daub a wattle wall.", "Enduire de torchis un mur de clayonnage.");
        adv("snug", "Snug", "Bien au chaud", "Stay warm in a well-insulated, heated room while it nearly freezes outside.", "Avoir chaud dans une pièce bien isolée et chauffée alors qu'il gèle presque dehors.");
    }
}
