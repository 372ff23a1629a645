/*
 * Registers the English and French text of the recipe viewer pages as language keys. init calls
 * category once per mechanic, which stores a title and a one-line instruction under two keys built
 * from the same id. It then calls note for the panel hints, whose keys sit directly under the
 * jei.brutally_realistic prefix. Every entry passes the English string first and the French one
 * second to LangKeys.add.
 */
package com.garterix.compat;

import com.garterix.core.data.LangKeys;

/** English and French strings for the recipe viewer pages, registered as language keys. */
public final class CompatLang {

    private CompatLang() {}

    /**
     * The calls only add keys. Renaming an id changes every key derived from it, so a lookup that
     * still uses the old key stops matching.
     */
    public static void init() {
        // Category titles and the one-line instruction under each.
        category("knapping", "Knapping", "Taille",
                "At a knapping stone, with a hammerstone: chip away the pale cells",
                "Sur une pierre de taille, avec un percuteur : retirez les cases pâles");
        category("carving", "Carving", "Façonnage au couteau",
                "Knife in your main hand, piece in the other hand",
                "Couteau en main, pièce dans l'autre main");
        category("pit_kiln", "Pit Kiln", "Fosse de cuisson",
                "Raw piece in a one-block hole, then straw and logs, then light it",
                "Pièce crue dans un trou d'un bloc, puis paille et bûches, puis allumez");
        category("casting", "Casting", "Coulée",
                "Pour molten metal from a crucible into the mold",
                "Versez le métal fondu du creuset dans le moule");
        category("anvil", "Anvil Forging", "Forge à l'enclume",
                "Hot metal, a hammer, and the right last strikes",
                "Métal chaud, un marteau et les bons derniers coups");
        category("bloomery", "Bloomery", "Bas fourneau",
                "Ore and fuel for each bloom; keep the fire going",
                "Minerai et combustible pour chaque loupe ; entretenez le feu");
        category("weaving", "Weaving", "Tissage",
                "At a loom", "Au métier à tisser");
        category("cooking_pot", "Cooking Pot", "Marmite",
                "Over a fire, with water", "Sur le feu, avec de l'eau");
        category("mortar", "Mortar", "Mortier",
                "Put the item in, then pound it", "Déposez l'objet, puis pilez");
        // Millstone and sawmill take the same instruction text but keep two separate ids, so each
        // still gets its own title key and how key.
        category("millstone", "Millstone", "Meule à grain",
                "Driven by a water wheel or a windmill, through axles",
                "Entraînée par une roue à aubes ou un moulin à vent, par des arbres");
        category("sawmill", "Sawmill", "Scierie",
                "Driven by a water wheel or a windmill, through axles",
                "Entraînée par une roue à aubes ou un moulin à vent, par des arbres");
        category("fermentation", "Fermentation Crock", "Jarre de fermentation",
                "Fill the crock, salt it, and wait",
                "Remplissez la jarre, salez, attendez");
        category("brewing", "Barrel Brewing", "Fermentation au tonneau",
                "Empty barrel: the ingredients, then a full water pot",
                "Tonneau vide : les ingrédients, puis un pot d'eau plein");
        category("cementation", "Cementation", "Cémentation",
                "Pack the box, heat it in a forge hearth, open it once cool",
                "Garnissez la caisse, chauffez-la au foyer de forge, ouvrez-la refroidie");
        category("carpentry", "Carpentry", "Charpenterie",
            "At a carpenter's bench: the material in the first slot, the infill or support in the second, then pick the shape",
            "À l'établi de charpentier : la matière dans la première case, le remplissage ou le support dans la seconde, puis la forme");

        // the quality notes and hints of the panels
        note("knapping.shards", "Ruined: %s shard(s) back", "Ratée : %s éclat(s) rendu(s)");
        // In the translation format, %s takes the next argument and %% prints one literal percent
        // sign, so "Success: %s%%" with 80 reads "Success: 80%".
        note("carving.chance", "Success: %s%%", "Réussite : %s %%");
        note("carving.wear", "Knife wear: %s", "Usure du couteau : %s");
        note("pit_kiln.crack", "Crack risk: %s%%", "Risque de fêlure : %s %%");
        // %2$s and %1$s pick arguments by position, so the second argument is printed first: with
        // 144 and Copper, the line reads "Copper, 144 mB".
        note("casting.metal", "%2$s, %1$s mB", "%2$s, %1$s mB");
        note("anvil.tier", "%s or better", "%s ou mieux");
        note("anvil.metal", "%s, about %s strikes", "%s, environ %s coups");
        note("anvil.hidden", "+%s rule(s) at %s level 3", "+%s règle(s) au niveau 3 de %s");
        note("anvil.repair", "Repairs the tool", "Répare l'outil");
        note("bloomery.time", "Burns for %s", "Brûle %s");
        note("cooking_pot.water", "+ 1000 mB of water, %s", "+ 1 000 mB d'eau, %s");
        note("cooking_pot.portions", "%s portions", "%s portions");
        note("mortar.pounds", "%s pounds", "%s coups de pilon");
        // Like tool and assembly below, ferments has no mechanic prefix. Its key is
        // jei.brutally_realistic.ferments and is not tied to one category.
        note("ferments", "Ferments for %s", "Fermente %s");
        note("cementation.heat", "Above %s °C for %s", "Plus de %s °C pendant %s");
        note("cementation.open", "Open once cooled", "À ouvrir une fois refroidie");
        note("carpentry.tab", "Bench tab: %s", "Onglet : %s");
        // The time units are separate keys holding only a number and its unit, in days, minutes
        // and seconds.
        note("time.days", "%s days", "%s jours");
        note("time.minutes", "%s min", "%s min");
        note("time.seconds", "%s s", "%s s");

        // the general hints
        note("tool", "Tool: stays in the grid and loses 1 durability",
            "Outil : reste dans la grille, perd 1 point d'usure");
        note("assembly", "Quality and durability come from the head",
            "Qualité et durabilité viennent de la tête");
    }

    /**
     * Builds two keys from one id. With id "mortar", the title goes to
     * jei.brutally_realistic.category.mortar and the instruction goes to
     * jei.brutally_realistic.how.mortar.
     */
    private static void category(String id, String enTitle, String frTitle, String enHow, String frHow) {
        LangKeys.add("jei.brutally_realistic.category." + id, enTitle, frTitle);
        LangKeys.add("jei.brutally_realistic.how." + id, enHow, frHow);
    }

    /**
     * One key per note: id "carving.wear" becomes jei.brutally_realistic.carving.wear, and the
     * dots in the id stay as they are.
     */
    private static void note(String id, String en, String fr) {
        LangKeys.add("jei.brutally_realistic." + id, en, fr);
    }
}
