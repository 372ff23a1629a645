/*
 * Registers the English and French text of the fire module under the brutally_realistic namespace.
 * Three helpers build the block., item. and advancement. prefixes. Effects, tooltips, messages,
 * HUD text and subtitles are added with their full keys. Each key has to match an id used
 * elsewhere, such as the names registered in FireItems, so renaming an id means renaming its key
 * here.
 */
package com.garterix.fire;

import com.garterix.core.data.LangKeys;

/**
 * Textes du module feu : blocs, items, effet, tooltips, messages, sous-titres
 * et succès.
 */
public final class FireLang {
    private FireLang() {
    }

    public static void init() {
        block("unlit_torch", "Unlit Torch", "Torche éteinte");
        // FireItems registers no item for the wall variant, so it needs its own block key; it
        // shows the same name as the standing torch.
        block("unlit_wall_torch", "Unlit Torch", "Torche éteinte");
        block("tinder_bundle", "Tinder Bundle", "Amadou");
        block("smoke", "Smoke", "Fumée");
        block("ash", "Ash", "Cendres");
        block("brick_chimney", "Brick Chimney", "Conduit de briques");

        item("fire_drill", "Bow Drill", "Drille à archet");
        item("fire_striker", "Fire Striker", "Briquet à silex");
        item("pyrite", "Pyrite", "Pyrite");
        item("ember_pouch", "Ember Pot", "Pot de braises");
        // ash_pile gets an item key while the placed block is ash. The item is registered without
        // the block prefix, so this item key is the one it uses.
        item("ash_pile", "Ash Pile", "Tas de cendres");
        item("firewood", "Firewood", "Bûchette");

        // Effet.
        LangKeys.add("effect.brutally_realistic.smoked", "Smoked", "Enfumé");

        // Tooltips.
        LangKeys.add("tooltip.brutally_realistic.fire_drill",
                "Hold right click on tinder, an unlit torch or a campfire to start a fire.",
                "Maintenir le clic droit sur de l'amadou, une torche éteinte ou un feu de camp pour faire du feu.");
        LangKeys.add("tooltip.brutally_realistic.fire_striker",
                "Strike near tinder or a campfire: sparks, sometimes a flame.",
                "Frapper près d'amadou ou d'un feu de camp : des étincelles, parfois une flamme.");
        // %s is filled with the number of minutes; 12, for example, gives "Embers: 12 min".
        LangKeys.add("tooltip.brutally_realistic.embers", "Embers: %s min", "Braises : %s min");
        LangKeys.add("tooltip.brutally_realistic.unlit_torch",
                "Light it at a flame: campfire, fire, lit torch.",
                "À allumer à une flamme : feu de camp, feu, torche allumée.");
        LangKeys.add("tooltip.brutally_realistic.unlit_torch.spent",
                "Burnt out: only good for a stick.",
                "Consumée : ne vaut plus qu'un bâton.");
        // These strings are fixed text. The four minutes here is not read from FireConfig, so
        // changing the fuel settings leaves this tooltip unchanged.
        LangKeys.add("tooltip.brutally_realistic.firewood",
                "Split logs with an axe (sneak + right click). Burns 4 minutes in a campfire.",
                "Bûche fendue à la hache (accroupi + clic droit). Brûle 4 minutes dans un feu de camp.");
        LangKeys.add("tooltip.brutally_realistic.tinder_bundle",
                "Place on the ground: easy target for the drill and the striker.",
                "À poser au sol : cible facile pour la drille et le briquet.");
        LangKeys.add("tooltip.brutally_realistic.brick_chimney",
                "Stack above an enclosed fire so the smoke escapes.",
                "À empiler au-dessus d'un feu enclos pour évacuer la fumée.");
        LangKeys.add("tooltip.brutally_realistic.ash_pile",
                "Fertilizer and lye to come; can be spread on the ground.",
                "Engrais et lessive à venir ; peut être étalé au sol.");

        // Messages & HUD.
        LangKeys.add("message.brutally_realistic.fire.too_wet", "Too wet to catch fire.", "Trop humide pour prendre feu.");
        // %% produces a literal percent sign. With 42, the English reads "Lighting 42%" and the
        // French "Allumage 42 %", since French typography puts a space before the sign.
        LangKeys.add("hud.brutally_realistic.ignite", "Lighting %s%%", "Allumage %s %%");

        // Sous-titres.
        LangKeys.add("subtitles.brutally_realistic.fire.drill_loop", "Bow drill rubbing", "Frottement de la drille");
        LangKeys.add("subtitles.brutally_realistic.fire.flint_strike", "Flint strikes pyrite", "Silex sur pyrite");
        LangKeys.add("subtitles.brutally_realistic.fire.ignite", "Flame catches", "Flamme qui prend");
        LangKeys.add("subtitles.brutally_realistic.fire.torch_out", "Torch goes out", "Torche qui s'éteint");
        LangKeys.add("subtitles.brutally_realistic.fire.campfire_die", "Campfire dies", "Feu de camp qui meurt");
        LangKeys.add("subtitles.brutally_realistic.fire.fuel_added", "Wood added", "Bois ajouté");
        // The cough subtitle sits under body rather than fire, although it is registered here
        // beside the smoke effect, whose damage setting in FireConfig mentions coughing.
        LangKeys.add("subtitles.brutally_realistic.body.cough", "Coughing", "Toux");

        // Succès.
        advancement("fire.keeper_of_the_flame", "Keeper of the Flame", "Carry live embers in a pouch for 200 blocks.",
                "Gardien du feu", "Transportez des braises vivantes dans une bourse sur 200 blocs.");
        // Paths are dotted, so fire.in_the_dark yields
        // advancement.brutally_realistic.fire.in_the_dark.title and
        // advancement.brutally_realistic.fire.in_the_dark.description.
        advancement("fire.in_the_dark", "In the Dark", "Your last torch burnt out in your hand at night.",
                "Dans le noir", "Votre dernière torche s'est éteinte dans votre main, la nuit.");
        advancement("fire.wildfire", "Wildfire", "Witness a fire of fifty blocks or more.",
                "Feu de forêt", "Assistez à un incendie de cinquante blocs ou plus.");
        advancement("fire.firebreak", "Firebreak",
                "Stop a wildfire: clear at least ten blocks in its path until it dies out.",
                "Coupe-feu", "Arrêtez un incendie : dégagez au moins dix blocs sur son chemin jusqu'à ce qu'il s'éteigne.");
        advancement("fire.first_spark", "First Spark", "Light anything: tinder, a torch or a campfire.",
                "Première étincelle", "Allumer quoi que ce soit : amadou, torche ou feu de camp.");
        advancement("fire.friction", "By Friction", "Succeed with the bow drill.",
                "Par friction", "Réussir un allumage à la drille à archet.");
        advancement("fire.pyrite", "Pyrite Spark", "Light a fire with the flint striker.",
                "Étincelle de pyrite", "Allumer un feu avec le briquet à silex.");
        advancement("fire.hearth", "Hearth", "Keep a campfire burning through a whole night.",
                "Foyer", "Maintenir un feu de camp allumé toute une nuit.");
        advancement("fire.chimney", "Chimney", "Build a chimney that carries the smoke of an enclosed fire away.",
                "Cheminée", "Construire un conduit qui évacue la fumée d'un feu enclos.");
    }

    private static void block(String path, String en, String fr) {
        // For example, block("ash", ...) adds block.brutally_realistic.ash.
        LangKeys.add("block.brutally_realistic." + path, en, fr);
    }

    private static void item(String path, String en, String fr) {
        LangKeys.add("item.brutally_realistic." + path, en, fr);
    }

    /**
     * Takes both English texts before both French ones. LangKeys.add takes one English and one
     * French text per key, so the arguments are regrouped into a title pair and a description
     * pair.
     */
    private static void advancement(String path, String titleEn, String descEn, String titleFr, String descFr) {
        LangKeys.add("advancement.brutally_realistic." + path + ".title", titleEn, titleFr);
        LangKeys.add("advancement.brutally_realistic." + path + ".description", descEn, descFr);
    }
}
