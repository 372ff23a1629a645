/*
 * Adds every player-facing text of the building module to LangKeys, each as an English and a
 * French string under one key. init() builds block names and bench tab names from the
 * BuildingCatalog lists, then adds fixed item, container, tooltip, advancement and journal texts.
 * Two private helpers add key prefixes for family tooltips and for advancement title and
 * description pairs. Several keys must match strings read elsewhere, such as the tab title in
 * BuildingCreativeTab and the tooltip keys BuildingModule builds.
 */
package com.garterix.building;

import com.garterix.core.data.LangKeys;

/** The module's player-facing text, in English and French. */
public final class BuildingLang {

    /**
     * The common prefix of family tooltip keys. A family's key is this prefix plus its id, as in
     * tooltip.brutally_realistic.building.roof.
     */
    public static final String FAMILY_TOOLTIP = "tooltip.brutally_realistic.building.";

    private BuildingLang() {}

    public static void init() {
        // One block name per catalog entry, under block.brutally_realistic plus the entry id.
        for (BuildingCatalog.Entry entry : BuildingCatalog.ALL) {
            LangKeys.add("block.brutally_realistic." + entry.id(), entry.en(), entry.fr());
        }

        // This key is the title BuildingCreativeTab gives its tab.
        LangKeys.add("itemGroup.brutally_realistic.building", "Brutally Realistic: Building",
                "Brutally Realistic : construction");
        // Names for the three items BuildingMaterials registers under the ids quicklime,
        // unfired_roof_tile and roof_tile.
        LangKeys.add("item.brutally_realistic.quicklime", "Quicklime", "Chaux vive");
        LangKeys.add("item.brutally_realistic.unfired_roof_tile", "Unfired Roof Tile", "Tuile crue");
        LangKeys.add("item.brutally_realistic.roof_tile", "Roof Tile", "Tuile");

        // The bench screen title. Each catalog tab then gets a name under this key plus .tab. and
        // the tab id.
        LangKeys.add("container.brutally_realistic.carpentry", "Carpenter's Bench", "Établi de charpentier");
        for (BuildingCatalog.Tab tab : BuildingCatalog.TABS) {
            LangKeys.add("container.brutally_realistic.carpentry.tab." + tab.id(), tab.en(), tab.fr());
        }

        // BuildingModule shows this line for entries of the BENCH family.
        LangKeys.add("tooltip.brutally_realistic.carpenters_bench",
                "Turns timber and infill into frames, roofs, posts, columns and joinery: pick the shape, then take the pieces",
                "Change le bois et le remplissage en colombages, toits, poteaux, colonnes et menuiseries : choisissez la forme, prenez les pièces");
        LangKeys.add("tooltip.brutally_realistic.lime_plaster",
                "Slaked lime, sand and straw, hardened in the air: a pale, warm wall",
                "Chaux éteinte, sable et paille, durcis à l'air : un mur clair et chaud");
        // These three keys match the ones BuildingModule puts for the BuildingMaterials items. For
        // catalog entries of the MATERIAL family, it builds the key from
        // tooltip.brutally_realistic plus the entry id.
        LangKeys.add("tooltip.brutally_realistic.quicklime",
                "Burnt limestone. Slaked with water, it binds plaster. Caustic",
                "Du calcaire cuit. Éteinte à l'eau, elle lie l'enduit. Caustique");
        LangKeys.add("tooltip.brutally_realistic.unfired_roof_tile",
                "Shaped clay: it must be fired before it can take the rain",
                "De l'argile façonnée : il faut la cuire avant qu'elle n'affronte la pluie");
        LangKeys.add("tooltip.brutally_realistic.roof_tile",
                "Fired clay, for tiled roofs cut at a carpenter's bench",
                "De la terre cuite, pour les toits de tuiles taillés à l'établi de charpentier");

        // Each call adds the tooltip that BuildingModule's default case reads for catalog entries
        // whose family id is the first argument, here frame.
        family("frame", "Timber frame: the timbers stand proud of the infill. Pick the pattern at a carpenter's bench",
                "Colombage : les bois saillent du remplissage. Le motif se choisit à l'établi de charpentier");
        family("roof", "Overlapping courses on plank sheathing; it forms its own hips and valleys at the corners",
                "Des rangs qui se recouvrent sur un voligeage de planches ; il forme seul ses arêtiers et ses noues aux angles");
        family("ridge", "Caps the top of a roof; joins other ridge caps in lines, corners, tees and crossings",
                "Coiffe le haut d'un toit ; rejoint les autres faîtages en ligne, en angle, en té ou en croix");
        family("post", "Upright, a post that carries the load above it; laid on its side, a beam that spans a gap",
                "Debout, un poteau qui porte ce qui pèse dessus ; couché, une poutre qui franchit un vide");
        family("brace", "A slanted timber that stiffens a wall; the half you aim at sets the slope",
                "Une pièce en biais qui raidit un mur ; la moitié visée décide de la pente");
        family("pillar", "Stacked, it grows a single base and a single capital; it carries heavy loads. Needs a pickaxe",
                "Empilée, elle n'a qu'une base et qu'un chapiteau ; elle porte de lourdes charges. Demande une pioche");
        family("shutter", "Opens and folds like a hatch; closed, it shuts the opening but lets the draught through",
                "S'ouvre et se rabat comme une trappe ; fermé, il clôt l'ouverture mais laisse passer l'air");
        family("door", "A ledged and braced door, nailed with iron: closed, it keeps the room shut",
                "Une porte à barres et écharpe, clouée de fer : fermée, elle garde la pièce close");
        family("window", "A thin framed window: it joins its neighbours like a pane and closes a room",
                "Une fenêtre mince à cadre de bois : elle rejoint ses voisines comme une vitre et ferme une pièce");

        // An extra line BuildingModule adds only for catalog entries whose variant is paper.
        LangKeys.add("tooltip.brutally_realistic.building.window.paper",
                "Oiled paper lets the light in, and the cold too",
                "Le papier huilé laisse passer la lumière, et le froid aussi");
        // Shown for items named in BuildingCatalog.LEGACY that exist in the item registry.
        LangKeys.add("tooltip.brutally_realistic.building.legacy",
                "An old building piece: a carpenter's bench turns it into the new pieces",
                "Une ancienne pièce de construction : l'établi de charpentier la change en pièces nouvelles");

        // Each call adds two keys, under the habitat advancement namespace and not the building
        // one: a title and a description.
        adv("carpenter", "Measure Twice", "Mesurer deux fois",
                "Cut a piece at a carpenter's bench.", "Tailler une pièce à l'établi de charpentier.");
        adv("roofed", "A Proper Roof", "Un vrai toit",
                "Lay a roof and cap it with a ridge.", "Poser un toit et le coiffer d'un faîtage.");

        // Title and two hint texts for the carpentry journal entry.
        LangKeys.add("journal.brutally_realistic.carpentry.title", "The carpenter's bench", "L'établi du charpentier");
        LangKeys.add("journal.brutally_realistic.carpentry.hint",
                "A carpenter's bench turns timber and infill into framing, roofing and joinery. Look for a chisel and good logs.",
                "Un établi de charpentier change le bois et le remplissage en colombages, en toitures et en menuiseries. Cherchez un ciseau et de bonnes bûches.");
        LangKeys.add("journal.brutally_realistic.carpentry.hint2",
                "A plank top on log trestles, trued with an axe and a metal chisel. On it, timber and infill become frames, and fired tiles or slate become roofs.",
                "Un plateau de planches sur des tréteaux de bûches, dressé à la hache et au ciseau de métal. On y change le bois et le remplissage en colombages, les tuiles cuites ou l'ardoise en toitures.");
    }

    /**
     * Adds one key: tooltip.brutally_realistic.building plus the family id.
     */
    private static void family(String family, String en, String fr) {
        LangKeys.add("tooltip.brutally_realistic.building." + family, en, fr);
    }

    /**
     * Example: key roofed gives advancement.brutally_realistic.habitat.roofed.title and the
     * matching .description key.
     */
    private static void adv(String key, String titleEn, String titleFr, String descEn, String descFr) {
        LangKeys.add("advancement.brutally_realistic.habitat." + key + ".title", titleEn, titleFr);
        LangKeys.add("advancement.brutally_realistic.habitat." + key + ".description", descEn, descFr);
    }
}
