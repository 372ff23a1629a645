/*
 * Registers every player-facing string of the physics module in two languages by calling
 * LangKeys.add with a translation key, the English text and the French text. The entries cover
 * blocks, carried items, status effects, the weight HUD, chat messages for lifting, pushing,
 * pulling and hitching loads, sound subtitles and advancements. Advancement text goes through a
 * private helper that builds both the title and the description key from one path, so each
 * advancement needs only one call. The class holds no state, and nothing in it runs until init is
 * called.
 */
package com.garterix.physics;

import com.garterix.core.data.LangKeys;

/**
 * Base English plus the compiled-in French text for the physics module: block and
 * tooltip labels, the carry structures, the status effects, subtitles and the
 * physics advancement text.
 */
public final class PhysicsLang {

    /**
     * Only static methods live here, so the private constructor keeps the class from being
     * instantiated.
     */
    private PhysicsLang() {}

    /**
     * The argument order is the same in every call: key, then English, then French. Keys are
     * grouped by prefix (block., item., entity., effect., stat., tooltip., hud., message.,
     * subtitles. and advancement.), and each prefix is followed by the brutally_realistic
     * namespace.
     */
    public static void init() {
        // Block keys name placed blocks, and the item keys that follow name inventory stacks,
        // including both backpacks and the carry frame.
        LangKeys.add("block.brutally_realistic.support_beam",
            "Support Beam", "Étai");
        LangKeys.add("block.brutally_realistic.stone_pillar",
            "Stone Pillar", "Pilier de pierre");
        LangKeys.add("item.brutally_realistic.crude_backpack",
            "Crude Pack", "Sac rudimentaire");
        LangKeys.add("item.brutally_realistic.leather_backpack",
            "Leather Backpack", "Sac de cuir");
        LangKeys.add("item.brutally_realistic.carry_frame",
            "Carry Frame", "Claie de portage");
        LangKeys.add("effect.brutally_realistic.overburdened",
            "Overburdened", "Surchargé");
        LangKeys.add("effect.brutally_realistic.winded",
            "Winded", "À bout de souffle");
        // Stamina is spelled the same in French, but the French argument is still passed so the
        // entry has both languages.
        LangKeys.add("stat.brutally_realistic.stamina",
            "Stamina", "Stamina");
        LangKeys.add("stat.brutally_realistic.weight",
            "Load", "Charge");

        // Tooltip and HUD strings are format templates in which each %s is filled in order from
        // the caller's arguments, so the French text must keep the same number of %s as the
        // English. For example, an argument of 4 gives "Mass: 4" and "Masse : 4", with the French
        // adding its space before the colon.
        LangKeys.add("tooltip.brutally_realistic.mass",
            "Mass: %s", "Masse : %s");
        // This template has two placeholders: the first takes the slot count and the second the
        // added capacity, so the arguments 9 and 20 read "9 slots, +20 kg capacity".
        LangKeys.add("tooltip.brutally_realistic.backpack",
            "%s slots, +%s kg capacity", "%s emplacements, +%s kg de capacité");
        LangKeys.add("tooltip.brutally_realistic.carry_frame",
            "+%s kg capacity", "+%s kg de capacité");
        // The HUD line has no words, only two values on either side of a slash, so both languages
        // use the same template.
        LangKeys.add("hud.brutally_realistic.weight",
            "%s / %s", "%s / %s");

        // These texts contain accented letters and a single-character ellipsis, so the source must
        // be compiled as UTF-8 for them to reach the game unchanged.
        LangKeys.add("message.brutally_realistic.physics.creak",
            "The rock creaks… shore it up before digging further.",
            "La roche craque… étayez avant de creuser plus loin.");
        // Every physics chat message shares the message.brutally_realistic.physics. prefix and
        // differs only in its last part.
        LangKeys.add("message.brutally_realistic.physics.winded",
            "You are out of breath.",
            "Vous êtes à bout de souffle.");
        LangKeys.add("message.brutally_realistic.physics.carry_hands",
            "Both hands must be free to lift that.",
            "Il faut les deux mains libres pour soulever cela.");
        LangKeys.add("message.brutally_realistic.physics.carry_tired",
            "You are too tired to lift that.",
            "Vous êtes trop fatigué pour soulever cela.");
        LangKeys.add("message.brutally_realistic.physics.carry_fracture",
            "You cannot lift anything in this state.",
            "Impossible de soulever quoi que ce soit dans cet état.");
        // The first %s takes the name and the second the mass. The French drops the article but
        // keeps that order, so the arguments "stone" and 30 give "You lift the stone (30 kg)".
        LangKeys.add("message.brutally_realistic.physics.carry_pickup",
            "You lift the %s (%s kg). Right-click to set it down.",
            "Vous soulevez %s (%s kg). Clic droit pour déposer.");
        LangKeys.add("message.brutally_realistic.physics.carry_place",
            "You set your load down.",
            "Vous déposez votre charge.");
        LangKeys.add("message.brutally_realistic.physics.carry_dropped",
            "Your load slips from your hands!",
            "Votre charge vous échappe des mains !");
        LangKeys.add("message.brutally_realistic.physics.carry_busy",
            "Your hands are full.",
            "Vous avez les mains prises.");

        // Subtitle keys are named after the sound. The panting subtitle sits under body rather
        // than physics but is registered here with the others.
        LangKeys.add("subtitles.brutally_realistic.physics.creak",
            "Rock creaks", "La roche craque");
        LangKeys.add("subtitles.brutally_realistic.physics.rumble",
            "Collapse", "Effondrement");
        LangKeys.add("subtitles.brutally_realistic.physics.beam_break",
            "Beam breaks", "Un étai cède");
        LangKeys.add("subtitles.brutally_realistic.body.pant",
            "Panting", "Halètement");

        // The wheeled load
        LangKeys.add("item.brutally_realistic.wheelbarrow",
            "Wheelbarrow", "Brouette");
        // Each pushed or towed load gets two keys with the same name: an item key for the stack in
        // an inventory and an entity key for the object once it is in the world.
        LangKeys.add("entity.brutally_realistic.wheelbarrow",
            "Wheelbarrow", "Brouette");
        // Slot counts in these tooltips are written into the text rather than read from the
        // container, so resizing an inventory means editing both language strings. The pieces
        // joined with + are combined at compile time into one constant.
        LangKeys.add("tooltip.brutally_realistic.wheelbarrow",
            "9 slots, pushed ahead of you: its wheel climbs paths and slabs, not full blocks",
            "9 emplacements, poussée devant soi : sa roue monte les chemins et les dalles, "
                + "pas les blocs entiers");
        // Control hints are plain text, and nothing links them to the input handling, so any
        // change to the controls means updating both languages here.
        LangKeys.add("message.brutally_realistic.wheelbarrow.grab",
            "You take the handles (sneak + right-click: open; right-click: let go)",
            "Vous saisissez les mancherons (accroupi + clic droit : ouvrir ; clic droit : lâcher)");
        LangKeys.add("message.brutally_realistic.wheelbarrow.release",
            "You let go of the wheelbarrow",
            "Vous lâchez la brouette");
        LangKeys.add("message.brutally_realistic.wheelbarrow.release.far",
            "The wheelbarrow got too far from you: you let go of it",
            "La brouette s'est trop éloignée de vous : vous la lâchez");
        // The %s takes the name of the player already pushing this wheelbarrow.
        LangKeys.add("message.brutally_realistic.wheelbarrow.taken",
            "%s is pushing this wheelbarrow",
            "%s pousse déjà cette brouette");
        LangKeys.add("message.brutally_realistic.wheelbarrow.riding",
            "Get down to push the wheelbarrow",
            "Descendez pour pousser la brouette");
        LangKeys.add("message.brutally_realistic.wheelbarrow.stuck",
            "The wheelbarrow is stuck: its wheel cannot climb that step",
            "La brouette est coincée : sa roue ne passe pas cette marche");
        // The distance in the description is text only; nothing here checks it.
        advancement("physics.wheelbarrow",
            "Wheelbarrow",
            "Push a loaded wheelbarrow for 100 blocks",
            "La brouette",
            "Poussez une brouette chargée sur 100 blocs");

        // The pulled loads
        LangKeys.add("item.brutally_realistic.travois", "Travois", "Travois");
        // Travois is the same word in English and French.
        LangKeys.add("entity.brutally_realistic.travois", "Travois", "Travois");
        LangKeys.add("item.brutally_realistic.sled", "Sled", "Traîneau");
        LangKeys.add("entity.brutally_realistic.sled", "Sled", "Traîneau");
        LangKeys.add("tooltip.brutally_realistic.travois",
            "18 slots, dragged behind you over any ground; "
                + "the heavier it is, the more it holds you back",
            "18 emplacements, se traîne derrière soi sur tous les terrains ; "
                + "plus il est chargé, plus il freine");
        LangKeys.add("tooltip.brutally_realistic.sled",
            "18 slots: glides on snow and ice, drags hard anywhere else",
            "18 emplacements : glisse sur la neige et la glace, accroche partout ailleurs");
        LangKeys.add("item.brutally_realistic.harness", "Harness", "Harnais");
        LangKeys.add("item.brutally_realistic.cart", "Cart", "Charrette");
        LangKeys.add("entity.brutally_realistic.cart", "Cart", "Charrette");
        LangKeys.add("item.brutally_realistic.plow", "Ard Plow", "Araire");
        LangKeys.add("entity.brutally_realistic.plow", "Ard Plow", "Araire");
        // The harness has two tooltip keys: the base one says who can wear it, and the .use one
        // says how to hitch it and take it off. The cart follows the same pattern.
        LangKeys.add("tooltip.brutally_realistic.harness",
            "For tamed horses, donkeys, mules, llamas and camels, or cattle that trust you",
            "Pour chevaux, ânes, mules, lamas et chameaux apprivoisés, ou bovins qui vous font confiance");
        LangKeys.add("tooltip.brutally_realistic.harness.use",
            "Then right-click a load while riding or leading the beast, or with it close by; "
                + "shears or a knife take it off",
            "Puis clic droit sur une charge en montant ou en menant la bête, ou avec elle "
                + "tout près ; cisailles ou couteau pour le retirer");
        LangKeys.add("tooltip.brutally_realistic.cart",
            "27 slots on two wheels, at ease on paths and stone; "
                + "needs a way two blocks wide",
            "27 emplacements sur deux roues, à l'aise sur les chemins et la pierre ; "
                + "il lui faut un passage de deux blocs");
        // The cart's pulling rules appear here only as text.
        LangKeys.add("tooltip.brutally_realistic.cart.use",
            "A harnessed beast pulls it; a person only when nearly empty, slowly",
            "Une bête harnachée la tire ; un homme seulement presque vide, et lentement");
        LangKeys.add("tooltip.brutally_realistic.plow",
            "Opens a furrow under its share as it is dragged, through grass and small plants",
            "Ouvre un sillon sous son soc là où on le tire, à travers l'herbe et les petites plantes");
        LangKeys.add("message.brutally_realistic.harness.on",
            "%s wears the harness (shears or a knife take it off)",
            "%s porte le harnais (cisailles ou couteau pour le retirer)");
        LangKeys.add("message.brutally_realistic.harness.off",
            "You take the harness off %s",
            "Vous retirez le harnais de %s");
        LangKeys.add("message.brutally_realistic.harness.refused",
            "%s won't take a harness: it must be tamed, or trust you",
            "%s refuse le harnais : il faut l'apprivoiser, ou gagner sa confiance");
        LangKeys.add("message.brutally_realistic.harness.hitched",
            "Unhitch %s before taking its harness off",
            "Dételez %s avant de lui retirer le harnais");
        // The four take messages differ by a suffix naming the grip each load offers: poles, rope,
        // shafts and beam. Only the beam message leaves out the sneak-to-open hint.
        LangKeys.add("message.brutally_realistic.hauler.take.poles",
            "You take the poles in your hands (sneak + right-click: open; right-click: let go)",
            "Vous prenez les perches en main (accroupi + clic droit : ouvrir ; clic droit : lâcher)");
        LangKeys.add("message.brutally_realistic.hauler.take.rope",
            "You put the sled rope over your shoulder (sneak + right-click: open; right-click: let go)",
            "Vous passez la corde du traîneau sur l'épaule (accroupi + clic droit : ouvrir ; clic droit : lâcher)");
        LangKeys.add("message.brutally_realistic.hauler.take.shafts",
            "You take the shafts in your hands: slow going, no running "
                + "(sneak + right-click: open; right-click: let go)",
            "Vous prenez les brancards en main : ça avance lentement, impossible de courir "
                + "(accroupi + clic droit : ouvrir ; clic droit : lâcher)");
        LangKeys.add("message.brutally_realistic.hauler.take.beam",
            "You take the plow beam in your hands (right-click: let go)",
            "Vous prenez le timon de l'araire en main (clic droit : lâcher)");
        LangKeys.add("message.brutally_realistic.hauler.resumed",
            "You take up the load again",
            "Vous reprenez la charge");
        // Both hitched and hitched_idle take the beast's name, and the idle form adds how to get
        // the beast moving.
        LangKeys.add("message.brutally_realistic.hauler.hitched",
            "You hitch %s (right-click the load to unhitch)",
            "Vous attelez %s (clic droit sur la charge pour dételer)");
        LangKeys.add("message.brutally_realistic.hauler.hitched_idle",
            "You hitch %s: lead the beast or ride it to pull (right-click the load to unhitch)",
            "Vous attelez %s : menez la bête en longe ou montez dessus pour tirer "
                + "(clic droit sur la charge pour dételer)");
        LangKeys.add("message.brutally_realistic.hauler.waiting",
            "%s stays hitched and waits",
            "%s reste à l'attelage et attend");
        LangKeys.add("message.brutally_realistic.hauler.too_heavy",
            "Too heavy to pull by hand: unload some of it, or hitch a harnessed beast "
                + "(led, ridden, or standing by the shafts)",
            "Trop lourde pour être tirée à bras : déchargez-la un peu, ou attelez une bête "
                + "harnachée (en longe, montée, ou près des brancards)");
        // According to their text, busy is shown when the player is already pulling or pushing
        // something, and animal_busy is the version for a beast already hitched.
        LangKeys.add("message.brutally_realistic.hauler.busy",
            "You are already pulling or pushing something: let go of it first",
            "Vous tirez ou poussez déjà quelque chose : lâchez-le d'abord");
        LangKeys.add("message.brutally_realistic.hauler.animal_busy",
            "%s is already hitched to another load",
            "%s tire déjà une autre charge");
        LangKeys.add("message.brutally_realistic.hauler.animal_far",
            "%s is too far from the load: bring the beast closer",
            "%s est trop loin de la charge : rapprochez la bête");
        LangKeys.add("message.brutally_realistic.hauler.taken",
            "%s is pulling this load",
            "%s tire déjà cette charge");
        LangKeys.add("message.brutally_realistic.hauler.packed",
            "%s carries pack chests: take them off before hitching it",
            "%s porte des coffres de bât : retirez-les avant de l'atteler");
        LangKeys.add("message.brutally_realistic.hauler.not_yours",
            "%s is not yours to unhitch",
            "Ce n'est pas à vous de dételer %s");
        LangKeys.add("message.brutally_realistic.hauler.riding",
            "Your mount wears no harness: get down to pull the load yourself",
            "Votre monture n'a pas de harnais : descendez pour tirer la charge vous-même");
        LangKeys.add("message.brutally_realistic.hauler.afloat",
            "The load is afloat: it can only be taken in shallow water",
            "La charge flotte : on ne la prend qu'en eau peu profonde");
        // Release messages share the hauler.release prefix and end with the cause: far, stuck,
        // sleep, mount, death, harness, water, lost or broken. The far_animal, stuck_animal, death
        // and harness forms fill %s with the beast's name.
        LangKeys.add("message.brutally_realistic.hauler.release",
            "You put the load down", "Vous posez la charge");
        LangKeys.add("message.brutally_realistic.hauler.unhitch",
            "You unhitch %s", "Vous dételez %s");
        LangKeys.add("message.brutally_realistic.hauler.release.far",
            "The load fell too far behind: you let go of it",
            "La charge est restée trop loin derrière : vous la lâchez");
        LangKeys.add("message.brutally_realistic.hauler.release.far_animal",
            "The load fell too far behind %s and came unhitched",
            "Restée trop loin derrière %s, la charge s'est détachée");
        LangKeys.add("message.brutally_realistic.hauler.release.stuck",
            "The load stayed stuck: you let go of it",
            "La charge est restée coincée : vous la lâchez");
        LangKeys.add("message.brutally_realistic.hauler.release.stuck_animal",
            "The load stayed stuck and came off the harness of %s",
            "Restée coincée, la charge s'est détachée du harnais de %s");
        LangKeys.add("message.brutally_realistic.hauler.release.sleep",
            "You let go of the load to sleep", "Vous lâchez la charge pour dormir");
        LangKeys.add("message.brutally_realistic.hauler.release.mount",
            "You let go of the load to ride", "Vous lâchez la charge pour monter");
        LangKeys.add("message.brutally_realistic.hauler.release.death",
            "%s died: the load is unhitched", "Mort de %s : la charge est dételée");
        LangKeys.add("message.brutally_realistic.hauler.release.harness",
            "%s lost its harness: the load is unhitched",
            "Sans harnais, %s ne peut plus tirer : la charge est dételée");
        LangKeys.add("message.brutally_realistic.hauler.release.water",
            "Too deep: the load floats free", "Trop profond : la charge part à la dérive");
        LangKeys.add("message.brutally_realistic.hauler.release.lost",
            "The load lost its puller and stays behind",
            "La charge a perdu son tireur et reste en arrière");
        LangKeys.add("message.brutally_realistic.hauler.release.broken",
            "The load broke apart", "La charge s'est brisée");
        // There is one stuck message per hauled type, chosen by suffix. The wheelbarrow uses its
        // own wheelbarrow.stuck key instead.
        LangKeys.add("message.brutally_realistic.hauler.stuck.travois",
            "The travois is caught: it cannot get over that",
            "Le travois accroche : il ne passe pas cet obstacle");
        LangKeys.add("message.brutally_realistic.hauler.stuck.sled",
            "The sled is caught: it cannot get over that",
            "Le traîneau accroche : il ne passe pas cet obstacle");
        LangKeys.add("message.brutally_realistic.hauler.stuck.cart",
            "The cart is stuck: its wheels cannot climb that step",
            "La charrette est coincée : ses roues ne passent pas cette marche");
        LangKeys.add("message.brutally_realistic.hauler.stuck.plow",
            "The plow is caught: it cannot get over that",
            "L'araire accroche : il ne passe pas cet obstacle");
        // %% prints one literal percent sign and %s takes the damage figure, so 35 gives "Load
        // damaged 35%" and "Charge abîmée à 35 %", with the French putting a space before the
        // sign.
        LangKeys.add("message.brutally_realistic.load.damaged",
            "Load damaged %s%%: right-click with sticks or planks to mend it",
            "Charge abîmée à %s %% : clic droit avec des bâtons ou des planches pour la réparer");
        LangKeys.add("message.brutally_realistic.load.repaired",
            "Load mended: %s%% damage left",
            "Charge réparée : encore %s %% de dégâts");
        // no_room and too_deep are general load messages and are not tied to any one load type.
        LangKeys.add("message.brutally_realistic.load.no_room",
            "Not enough room to set it down here",
            "Pas assez de place ici");
        LangKeys.add("message.brutally_realistic.load.too_deep",
            "The water is too deep to set it down here",
            "L'eau est trop profonde ici");

        // Judging by their text, draft_hauled counts only a beast pulling, while hauler counts
        // hauling by hand or behind a beast.
        advancement("physics.hitched",
            "Hitched",
            "Hitch a harnessed beast to a load",
            "Attelé",
            "Atteler une bête harnachée à une charge");
        advancement("physics.draft_hauled",
            "Draft Animal",
            "Have a beast pull a loaded cart, travois or sled for 200 blocks",
            "Bête de trait",
            "Faire tirer par une bête une charrette, un travois ou un traîneau chargés sur 200 blocs");
        advancement("physics.hauler",
            "Beast of Burden",
            "Haul a loaded travois, sled or cart for 200 blocks, by hand or behind a beast",
            "Bête de somme",
            "Tirer un travois, un traîneau ou une charrette chargés sur 200 blocs, à bras ou derrière une bête");

        // The remaining advancements cover collapses, beams, stamina, carrying and crafting. Their
        // numbers, such as 8 beams or 60 kg, are description text only.
        advancement("physics.timber",
            "Timber!",
            "Witness your first collapse",
            "Ça s'écroule",
            "Assister à un premier effondrement");
        advancement("physics.shored_up",
            "Shored Up",
            "Place 8 support beams",
            "Bien étayé",
            "Poser 8 étais");
        advancement("physics.cave_in_survivor",
            "Out Of The Rubble",
            "Survive a cave-in",
            "Sorti des décombres",
            "Survivre à un éboulement");
        advancement("physics.winded",
            "Out Of Breath",
            "Run out of stamina",
            "À bout de souffle",
            "Épuiser sa stamina");
        advancement("physics.pack_mule",
            "Pack Mule",
            "Walk 200 blocks while nearly overloaded",
            "Mule de bât",
            "Parcourir 200 blocs presque surchargé");
        advancement("physics.backpacker",
            "Backpacker",
            "Craft a leather backpack",
            "Randonneur",
            "Fabriquer un sac de cuir");
        advancement("physics.heavy_lifting",
            "Heavy Lifting",
            "Carry at least 60 kg with both hands",
            "Gros bras",
            "Porter au moins 60 kg à deux mains");
        advancement("physics.architect",
            "Architect",
            "Hold 20 blocks in the air with beams",
            "Architecte",
            "Tenir 20 blocs en porte-à-faux avec des poutres");
    }

    /**
     * Takes one path plus the title and description in both languages, and registers two keys per
     * advancement.
     */
    private static void advancement(String path, String titleEn, String descEn,
                                    String titleFr, String descFr) {
        // For example, the path physics.timber becomes
        // advancement.brutally_realistic.physics.timber.title here, and the same key ending in
        // .description below.
        LangKeys.add(
            "advancement.brutally_realistic." + path + ".title", titleEn, titleFr);
        LangKeys.add(
            "advancement.brutally_realistic." + path + ".description", descEn, descFr);
    }
}
