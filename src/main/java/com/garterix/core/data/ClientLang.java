/*
 * Registers the English and French text for survival tips and block overlays in the shared catalog
 * kept by LangKeys. Each entry is one LangKeys.add call with a translation key, an English value
 * and a French value. Calling init also loads LangKeys if it is not loaded yet, so the shared keys
 * from its static block are inserted first and these client keys follow in insertion order. Until
 * init runs, none of these keys exist in either catalog.
 */
package com.garterix.core.data;

/** English and French strings for client-side tips and block overlays. */
public final class ClientLang {
    /**
     * Private so the class is never instantiated; everything in it is static.
     */
    private ClientLang() {
    }

    /**
     * Has no guard against running twice. A second call puts the same keys with the same values
     * again, so both catalogs end up the same. Readers of LangKeys.english() or french() only see
     * these keys once this has run; the views are live, so a view taken earlier still picks them
     * up.
     */
    public static void init() {
        // Tips toast.
        LangKeys.add("toast.brutally_realistic.tip.title", "Tip",
                "Conseil");
        // Has two %s placeholders, filled in argument order; the French value keeps the same two
        // in the same order, so callers pass the same arguments whatever the language.
        LangKeys.add("tip.brutally_realistic.welcome",
                "Press %s for the Body screen and %s for your tribe. Drink, stay warm, sleep.",
                "Appuyez sur %s pour l'écran Corps et sur %s pour votre tribu. Buvez, restez au chaud, dormez.");
        LangKeys.add("tip.brutally_realistic.thirst",
                "You are getting thirsty: drink boiled water or fill a waterskin. Dirty water makes you sick.",
                "La soif monte : buvez de l'eau bouillie ou remplissez une outre. L'eau sale rend malade.");
        LangKeys.add("tip.brutally_realistic.cold",
                "You are getting cold: stand by a fire, wear clothes and a blanket, get out of the wind.",
                "Vous avez froid : approchez-vous d'un feu, couvrez-vous (vêtements, couverture), abritez-vous du vent.");
        LangKeys.add("tip.brutally_realistic.heat",
                "You are overheating: seek shade and water, wear light clothes, avoid effort at midday.",
                "Vous avez trop chaud : ombre, eau, vêtements légers ; évitez l'effort à midi.");
        LangKeys.add("tip.brutally_realistic.fatigue",
                "You are tired: sleep in a bed, on a mat or a mattress, or take a nap. Crouch and look at the ground for three seconds to sleep on the floor.",
                "Vous êtes fatigué : dormez dans un lit, sur un couchage ou une paillasse, ou faites une sieste. Accroupi en regardant le sol trois secondes pour dormir par terre.");
        LangKeys.add("tip.brutally_realistic.hygiene",
                "You are dirty: wash in water (crouch) or with soap. Dirt infects wounds.",
                "Vous êtes sale : lavez-vous dans l'eau (accroupi) ou avec du savon. La saleté infecte les plaies.");
        LangKeys.add("tip.brutally_realistic.ailment",
                "You are sick: rest somewhere warm, drink clean water, eat well. Some plants help.",
                "Vous êtes malade : reposez-vous au chaud, buvez de l'eau propre, mangez bien. Certaines plantes soignent.");
        // Has one %s placeholder, so the caller must supply exactly one argument. The French text
        // puts it in the same parenthesised position.
        LangKeys.add("tip.brutally_realistic.injury",
                "You are hurt: open the Body screen (%s) and treat each wound: bandage, splint, disinfectant.",
                "Vous êtes blessé : ouvrez l'écran Corps (%s) et soignez chaque blessure : pansement, attelle, désinfectant.");
        LangKeys.add("tip.brutally_realistic.nutrition",
                "Your diet is poor: vary meat, grains, vegetables and fruit. Check the Nutrition tab.",
                "Votre alimentation est pauvre : variez viande, céréales, légumes et fruits. Consultez l'onglet Nutrition.");
        LangKeys.add("tip.brutally_realistic.weight",
                "You carry too much: drop items, craft a backpack or use a wheelbarrow.",
                "Vous êtes trop chargé : posez des objets, fabriquez un sac ou utilisez une brouette.");
        LangKeys.add("tip.brutally_realistic.stamina",
                "Out of breath: stop running and catch your breath. Fatigue and load drain stamina faster.",
                "À bout de souffle : arrêtez de courir et reprenez votre souffle. La fatigue et la charge épuisent plus vite.");
        LangKeys.add("tip.brutally_realistic.morale",
                "Morale is low: sit by a fire, eat a hot meal, sleep well, stay with your tribe.",
                "Le moral baisse : feu, repas chaud, bonne nuit de sommeil, compagnie de la tribu.");
        LangKeys.add("tip.brutally_realistic.threat",
                "Something is stalking you: stay near fire and light, and never run from a wolf.",
                "Une menace rôde : restez près du feu et de la lumière, et ne fuyez jamais un loup en courant.");
        // Has two %s placeholders: the first goes with calling for help and the second with giving
        // up, in that order in both languages.
        LangKeys.add("tip.brutally_realistic.downed",
                "You are down: call for help with %s, a friend can revive you. %s gives up.",
                "Vous êtes à terre : appelez à l'aide avec %s, un allié peut vous réanimer. %s pour abandonner.");
        LangKeys.add("tip.brutally_realistic.exposure",
                "You are exposed to the weather: get under a roof. Wind and rain chill you.",
                "Vous êtes exposé aux intempéries : mettez-vous sous un toit. Le vent et la pluie refroidissent.");
        LangKeys.add("tip.brutally_realistic.sleep",
                "Sleep deprivation: micro-sleeps and hallucinations follow. Sleep as soon as you can.",
                "Privation de sommeil : micro-sommeils et hallucinations en vue. Dormez dès que possible.");
        LangKeys.add("tip.brutally_realistic.night",
                "Nights are dark: carry a torch or a lamp, keep a fire going, and sleep to recover.",
                "Les nuits sont noires : torche ou lampe en main, un feu entretenu, et dormez pour récupérer.");
        // Short enough that the English value fits on the key's line; the call still registers
        // both languages like every other add.
        LangKeys.add("tip.brutally_realistic.rain", "Rain soaks and chills you and puts torches out: find shelter.",
                "La pluie mouille, refroidit et éteint les torches : abritez-vous.");
        LangKeys.add("tip.brutally_realistic.storm", "A storm: go inside. Trees fall, snow piles up, sand blinds.",
                "Tempête : rentrez. Les arbres tombent, la neige s'accumule, le sable aveugle.");
        LangKeys.add("tip.brutally_realistic.season",
                "The season changed: crops follow the calendar and winter freezes harvests.",
                "La saison change : les cultures suivent le calendrier et l'hiver gèle les récoltes.");
        LangKeys.add("tip.brutally_realistic.torch",
                "Light the torch at a flame (campfire, striker). It burns for a limited time.",
                "Allumez la torche à une flamme (feu de camp, briquet). Elle brûle un temps limité.");
        LangKeys.add("tip.brutally_realistic.raw_meat",
                "Raw meat makes you sick and rots fast: cook it on a spit, in a pot or on a campfire.",
                "La viande crue rend malade et pourrit vite : cuisez-la à la broche, à la marmite ou au feu de camp.");
        LangKeys.add("tip.brutally_realistic.flint",
                "Put flint on a flat stone and strike it with a hammerstone to knap tools.",
                "Posez un silex sur une pierre plate et frappez-le avec un percuteur pour tailler des outils.");
        // Has one %s placeholder, inside the parentheses after the role wording, in both
        // languages.
        LangKeys.add("tip.brutally_realistic.skill", "Skills grow with practice. Pick a role (%s) to raise their cap.",
                "Les compétences progressent par la pratique. Choisissez un rôle (%s) pour lever leur plafond.");
        LangKeys.add("tip.brutally_realistic.smoke",
                "Smoke chokes you: open the room or build a chimney above the fire.",
                "La fumée étouffe : aérez ou construisez une cheminée au-dessus du feu.");
        LangKeys.add("tip.brutally_realistic.sleep_ground",
                "Keep crouching and looking down to sleep on the ground. Expect a rough night.",
                "Restez accroupi en regardant le sol pour dormir par terre. La nuit sera mauvaise.");

        // Block overlay labels. Placeholder counts differ per key, so the caller must pass exactly
        // as many arguments as the key has %s. For example, items and fuel each take two: a
        // current amount, then a total.
        LangKeys.add("overlay.brutally_realistic.items", "Items: %s / %s", "Objets : %s / %s");
        // %% is an escaped percent sign. When formatted with one argument such as 40, this renders
        // as "Progress: 40 %" rather than taking %% as a second placeholder.
        LangKeys.add("overlay.brutally_realistic.progress", "Progress: %s %%", "Progression : %s %%");
        LangKeys.add("overlay.brutally_realistic.remaining", "Remaining: %s min", "Reste : %s min");
        LangKeys.add("overlay.brutally_realistic.temperature", "Temperature: %s", "Température : %s");
        LangKeys.add("overlay.brutally_realistic.fuel", "Fuel: %s / %s", "Combustible : %s / %s");
        LangKeys.add("overlay.brutally_realistic.lit", "Lit", "Allumé");
        LangKeys.add("overlay.brutally_realistic.unlit", "Unlit", "Éteint");
        LangKeys.add("overlay.brutally_realistic.water", "Water: %s mB", "Eau : %s mB");
        LangKeys.add("overlay.brutally_realistic.metal", "Metal: %s / %s mB", "Métal : %s / %s mB");
        LangKeys.add("overlay.brutally_realistic.pending", "Melting: %s mB", "En fusion : %s mB");
        // Takes four arguments in this order: straw current, straw total, logs current, logs
        // total. The French value keeps the same order.
        LangKeys.add("overlay.brutally_realistic.straw_logs", "Straw %s / %s · logs %s / %s",
                "Paille %s / %s · bûches %s / %s");
        LangKeys.add("overlay.brutally_realistic.covered", "Covered, ready to light", "Couvert, prêt à allumer");
        LangKeys.add("overlay.brutally_realistic.chimneys", "Chimneys: %s", "Cheminées : %s");
        LangKeys.add("overlay.brutally_realistic.output_ready", "Output ready", "Sortie prête");
        LangKeys.add("overlay.brutally_realistic.molds", "Molds: %s / %s", "Moules : %s / %s");
        LangKeys.add("overlay.brutally_realistic.cooking", "Cooking", "Cuisson en cours");
        LangKeys.add("overlay.brutally_realistic.idle", "Idle", "À l'arrêt");
        LangKeys.add("overlay.brutally_realistic.stage.raw", "Raw", "Cru");
        LangKeys.add("overlay.brutally_realistic.stage.seared", "Seared", "Saisi");
        LangKeys.add("overlay.brutally_realistic.stage.cooked", "Cooked", "Cuit");
        // Stage labels sit under the extra .stage. segment, so this key is separate from
        // overlay.brutally_realistic.burnt further down. Each one needs its own entry.
        LangKeys.add("overlay.brutally_realistic.stage.burnt", "Burnt", "Carbonisé");
        LangKeys.add("overlay.brutally_realistic.done", "Done", "Terminé");
        LangKeys.add("overlay.brutally_realistic.salt", "Salt: %s", "Sel : %s");
        // Like progress, the trailing %% prints a literal percent sign after the single argument.
        LangKeys.add("overlay.brutally_realistic.brewing", "Fermenting: %s %%", "Fermentation : %s %%");
        LangKeys.add("overlay.brutally_realistic.brew_ready", "Brew ready: %s", "Boisson prête : %s");
        LangKeys.add("overlay.brutally_realistic.butchering", "Butchering: step %s", "Découpe : étape %s");
        LangKeys.add("overlay.brutally_realistic.bled", "Bled", "Saignée");
        LangKeys.add("overlay.brutally_realistic.scavenged", "Scavenged: %s", "Charognée : %s");
        // Distinct from the stage.burnt key; the French value here is the feminine form, while the
        // stage label uses a different word.
        LangKeys.add("overlay.brutally_realistic.burnt", "Burnt", "Brûlée");
        LangKeys.add("overlay.brutally_realistic.filter_ready", "Clean water ready", "Eau propre prête");
        LangKeys.add("overlay.brutally_realistic.filter_saturated", "Filter saturated", "Filtre saturé");
        // Takes two arguments, a percentage (rendered with a literal % via %%) and then a second
        // value after the dot separator.
        LangKeys.add("overlay.brutally_realistic.compost", "Compost: %s %% · %s", "Compost : %s %% · %s");
        LangKeys.add("overlay.brutally_realistic.balanced", "balanced", "équilibré");
        LangKeys.add("overlay.brutally_realistic.unbalanced", "unbalanced", "déséquilibré");
        LangKeys.add("overlay.brutally_realistic.turn_needed", "Needs turning", "À retourner");
        // Takes three arguments in order: scrape count, tannin amount and curing percentage; only
        // the third is followed by %%.
        LangKeys.add("overlay.brutally_realistic.tanning", "Scrapes %s · tannin %s · curing %s %%",
                "Grattages %s · tanin %s · tannage %s %%");
        LangKeys.add("overlay.brutally_realistic.burn_left", "Burns for %s min", "Brûle encore %s min");
        LangKeys.add("overlay.brutally_realistic.frozen", "Frozen", "Gelé");
        LangKeys.add("overlay.brutally_realistic.held", "Contains: %s", "Contient : %s");
        LangKeys.add("overlay.brutally_realistic.empty", "Empty", "Vide");
        // Last overlay key; two arguments, a current count then a total, as with items and molds.
        LangKeys.add("overlay.brutally_realistic.food_slots", "Food: %s / %s", "Aliments : %s / %s");
    }

}
