/*
 * Fills the shared translation table with the Fauna module's English and French strings, one
 * LangKeys.add(key, english, french) call per key. The work is done in a single static init pass.
 * Three private helpers build keys so that related entries stay consistent. Track species and
 * direction keys come from each enum constant's own translationKey(), so the key text lives in
 * those enums. Each advancement id expands into a title key and a description key under one fixed
 * prefix. Nothing here reads the table back: the class only feeds LangKeys, and what happens to
 * the strings after that is up to LangKeys.
 */
package com.garterix.fauna;

import com.garterix.core.data.LangKeys;
import com.garterix.fauna.tracks.TrackDirection;
import com.garterix.fauna.tracks.TrackSpecies;

/** English/French strings for the Fauna module (data registration, see {@link LangKeys}). */
public final class FaunaLang {

    /**
     * The private constructor blocks instantiation, since everything in this class is static.
     */
    private FaunaLang() {}

    /**
     * Each call issues every add call again, so how a repeated key is handled is left to LangKeys.
     * Keys follow category.brutally_realistic.name. The English text always comes before the
     * French, and swapping the two would show each language the other's text.
     */
    public static void init() {
        LangKeys.add("entity.brutally_realistic.deer", "Deer", "Cerf");
        LangKeys.add("entity.brutally_realistic.hare", "Hare", "Lièvre");
        LangKeys.add("entity.brutally_realistic.wild_wolf", "Wild Wolf", "Loup sauvage");
        LangKeys.add("block.brutally_realistic.animal_track", "Animal Track", "Trace animale");
        LangKeys.add("block.brutally_realistic.snare_trap", "Snare", "Collet");
        LangKeys.add("block.brutally_realistic.hunting_blind", "Hunting Blind", "Affût");

        LangKeys.add("item.brutally_realistic.antler", "Antler", "Bois de cerf");
        LangKeys.add("item.brutally_realistic.antler_trophy", "Antler Trophy", "Trophée de bois de cerf");
        LangKeys.add("item.brutally_realistic.horn_trophy", "Horn Trophy", "Trophée de cornes");
        LangKeys.add("item.brutally_realistic.tusk_trophy", "Boar Tusks", "Défenses de sanglier");
        LangKeys.add("item.brutally_realistic.bear_trophy", "Bear Skull", "Crâne d'ours");
        LangKeys.add("item.brutally_realistic.predator_pelt", "Predator Pelt", "Fourrure de prédateur");
        // This one tooltip key is not tied to a single trophy item, so its text has to fit every
        // trophy it is shown for.
        LangKeys.add("tooltip.brutally_realistic.trophy",
                "Hung in an item frame, it lifts the morale of those who live nearby",
                "Accroché dans un cadre, il remonte le moral de ceux qui vivent près de lui");

        // Spawn egg keys are the entity's id with _spawn_egg appended, for example wild_wolf
        // becomes item.brutally_realistic.wild_wolf_spawn_egg. A new entity needs a matching pair
        // of entity and egg entries.
        LangKeys.add("item.brutally_realistic.deer_spawn_egg", "Deer Spawn Egg", "Œuf d'apparition de cerf");
        LangKeys.add("item.brutally_realistic.hare_spawn_egg", "Hare Spawn Egg", "Œuf d'apparition de lièvre");
        LangKeys.add("item.brutally_realistic.wild_wolf_spawn_egg", "Wild Wolf Spawn Egg",
                "Œuf d'apparition de loup sauvage");

        LangKeys.add("tooltip.brutally_realistic.snare_trap",
                "Catches small game near a track; bait it with carrots or seeds",
                "Capture le petit gibier près d'une piste ; appâter avec carottes ou graines");
        LangKeys.add("tooltip.brutally_realistic.hunting_blind", "Crouch inside: nearly invisible, scent carried less",
                "Accroupi dedans : presque invisible, odeur moins portée");

        LangKeys.add("entity.brutally_realistic.boar", "Boar", "Sanglier");
        LangKeys.add("entity.brutally_realistic.bear", "Brown Bear", "Ours brun");
        LangKeys.add("entity.brutally_realistic.grouse", "Grouse", "Gélinotte");
        LangKeys.add("entity.brutally_realistic.crow", "Crow", "Corbeau");
        LangKeys.add("entity.brutally_realistic.moose", "Moose", "Élan");
        LangKeys.add("entity.brutally_realistic.bison", "Bison", "Bison");
        LangKeys.add("entity.brutally_realistic.lynx", "Lynx", "Lynx");
        LangKeys.add("entity.brutally_realistic.ibex", "Ibex", "Bouquetin");
        LangKeys.add("entity.brutally_realistic.mallard", "Mallard", "Canard colvert");

        LangKeys.add("block.brutally_realistic.pit_trap", "Pit Trap Cover", "Couverture de fosse");
        LangKeys.add("block.brutally_realistic.sharpened_stake", "Sharpened Stake", "Pieu aiguisé");
        LangKeys.add("item.brutally_realistic.grouse_feather", "Grouse Feather", "Plume de gélinotte");
        LangKeys.add("item.brutally_realistic.deer_call", "Deer Call", "Appeau à cerf");
        LangKeys.add("item.brutally_realistic.grouse_lure", "Grouse Lure", "Appeau à gélinotte");

        LangKeys.add("item.brutally_realistic.boar_spawn_egg", "Boar Spawn Egg", "Œuf d'apparition de sanglier");
        LangKeys.add("item.brutally_realistic.bear_spawn_egg", "Brown Bear Spawn Egg",
                "Œuf d'apparition d'ours brun");
        LangKeys.add("item.brutally_realistic.grouse_spawn_egg", "Grouse Spawn Egg",
                "Œuf d'apparition de gélinotte");
        LangKeys.add("item.brutally_realistic.crow_spawn_egg", "Crow Spawn Egg", "Œuf d'apparition de corbeau");
        LangKeys.add("item.brutally_realistic.moose_spawn_egg", "Moose Spawn Egg", "Œuf d'apparition d'élan");
        LangKeys.add("item.brutally_realistic.bison_spawn_egg", "Bison Spawn Egg", "Œuf d'apparition de bison");
        LangKeys.add("item.brutally_realistic.lynx_spawn_egg", "Lynx Spawn Egg", "Œuf d'apparition de lynx");
        LangKeys.add("item.brutally_realistic.ibex_spawn_egg", "Ibex Spawn Egg", "Œuf d'apparition de bouquetin");
        LangKeys.add("item.brutally_realistic.mallard_spawn_egg", "Mallard Spawn Egg",
                "Œuf d'apparition de canard colvert");

        // "Two-deep" and "medium game" are plain text in both languages. If the trap's real
        // requirements change, both strings must be edited by hand.
        LangKeys.add("tooltip.brutally_realistic.pit_trap",
                "Place over a two-deep hole; medium game and players fall through",
                "À poser sur un trou de deux blocs ; le gibier moyen et les joueurs tombent");
        // The figures 4 and 8 appear as literal text in each language, so a change to the damage
        // means editing both strings.
        LangKeys.add("tooltip.brutally_realistic.sharpened_stake", "4 damage on contact, 8 to whoever falls on it",
                "4 dégâts au contact, 8 à qui tombe dessus");
        // The 48-block range is written into both tooltips here and again in the grouse lure
        // tooltip below. All four strings have to stay in step with each other.
        LangKeys.add("tooltip.brutally_realistic.deer_call", "Draws deer within 48 blocks (rutting season)",
                "Attire les cerfs à 48 blocs (saison du rut)");
        LangKeys.add("tooltip.brutally_realistic.grouse_lure", "Draws grouse within 48 blocks",
                "Attire les gélinottes à 48 blocs");
        LangKeys.add("message.brutally_realistic.pit_trap.fell", "You fell into a pit trap!",
                "Vous êtes tombé dans une fosse piégée !");
        LangKeys.add("message.brutally_realistic.crows", "Crows are gathering: something died nearby.",
                "Des corbeaux se rassemblent : quelque chose est mort par là.");

        LangKeys.add("subtitles.brutally_realistic.fauna.deer_bellow", "Stag bellows", "Un cerf brame");
        LangKeys.add("subtitles.brutally_realistic.fauna.boar_ambient", "Boar grunts", "Un sanglier grogne");
        LangKeys.add("subtitles.brutally_realistic.fauna.boar_hurt", "Boar hurts", "Un sanglier blessé");
        LangKeys.add("subtitles.brutally_realistic.fauna.boar_death", "Boar dies", "Un sanglier meurt");
        LangKeys.add("subtitles.brutally_realistic.fauna.grouse_ambient", "Grouse clucks", "Une gélinotte glousse");
        LangKeys.add("subtitles.brutally_realistic.fauna.grouse_hurt", "Grouse hurts", "Une gélinotte blessée");
        LangKeys.add("subtitles.brutally_realistic.fauna.grouse_death", "Grouse dies", "Une gélinotte meurt");
        LangKeys.add("subtitles.brutally_realistic.fauna.grouse_flush", "Grouse flushes", "Une gélinotte s'envole");
        LangKeys.add("subtitles.brutally_realistic.fauna.crow_caw", "Crow caws", "Un corbeau croasse");
        LangKeys.add("subtitles.brutally_realistic.fauna.crow_hurt", "Crow hurts", "Un corbeau blessé");
        LangKeys.add("subtitles.brutally_realistic.fauna.pit_fall", "Pit trap gives way", "Une fosse cède");

        // Each advancement call registers two keys. For example, "pitfall" yields
        // advancement.brutally_realistic.fauna.pitfall.title ("Pitfall" / "Chausse-trape") and
        // advancement.brutally_realistic.fauna.pitfall.description.
        advancement("pitfall", "Pitfall", "Chausse-trape", "Catch game in a pit trap",
                "Capturer du gibier dans une fosse");
        advancement("bear_necessities", "Let Sleeping Bears Lie", "Ne réveillez pas l'ours",
                "Wake a hibernating bear", "Réveiller un ours en hibernation");
        advancement("crow_talk", "Crow Talk", "Le langage des corbeaux", "Find a carcass thanks to the crows",
                "Trouver une carcasse grâce aux corbeaux");

        // Husbandry
        advancement("shepherd", "Shepherd", "Berger", "Keep a herd of eight calm for a whole day",
                "Garder un troupeau de huit animaux calme une journée entière");
        // The husbandry advancements use the same fauna prefix through the helper, so their keys
        // read advancement.brutally_realistic.fauna.herdsman.title and so on.
        advancement("herdsman", "Herdsman", "Éleveur", "Win a wild farm animal's trust by feeding it by hand",
                "Gagner la confiance d'un animal de ferme sauvage en le nourrissant à la main");
        advancement("breeder", "Spring Births", "Mises bas de printemps", "A young one is born in your herd",
                "Un petit naît dans votre troupeau");
        LangKeys.add("block.brutally_realistic.feeding_trough", "Feeding Trough", "Mangeoire");
        LangKeys.add("tooltip.brutally_realistic.feeding_trough",
                "Fill with hay, grain or roots: your herd eats here when it finds no grass",
                "À remplir de foin, de céréales ou de racines : votre troupeau y mange quand il ne trouve pas d'herbe");
        // The two %s slots are filled in order, for instance "Fodder: 3 / 8 rations". The French
        // keeps the same slot order, because plain %s placeholders are taken in argument order.
        LangKeys.add("overlay.brutally_realistic.feeding_trough", "Fodder: %s / %s rations",
                "Fourrage : %s / %s rations");
        LangKeys.add("message.brutally_realistic.husbandry.trough_full", "The trough is full",
                "La mangeoire est pleine");
        LangKeys.add("message.brutally_realistic.husbandry.not_hungry", "It is not hungry yet",
                "Il n'a pas encore faim");
        // In a format string %% prints one literal percent sign. With "Cow" and 40 this reads "Cow
        // eats from your hand (trust 40 %)". The name must be passed before the trust value in
        // both languages.
        LangKeys.add("message.brutally_realistic.husbandry.trust", "%s eats from your hand (trust %s %%)",
                "%s mange dans votre main (confiance %s %%)");
        LangKeys.add("message.brutally_realistic.husbandry.tamed", "%s trusts you now: it joins your herd",
                "%s vous fait confiance : il rejoint votre troupeau");
        LangKeys.add("message.brutally_realistic.husbandry.wild_milk", "A wild cow won't let you milk her",
                "Une vache sauvage ne se laisse pas traire");
        // This uses the same name-then-percent argument order as the trust message above. %% again
        // gives a literal percent sign after the number.
        LangKeys.add("message.brutally_realistic.husbandry.info_wild", "%s: wild (trust %s %%)",
                "%s : sauvage (confiance %s %%)");
        // There are three slots, filled in order: name, a condition phrase, then a percentage. For
        // example "Cow: domestic, hungry (35 %)". Both languages keep this order.
        LangKeys.add("message.brutally_realistic.husbandry.info_domestic", "%s: domestic, %s (%s %%)",
                "%s : domestique, %s (%s %%)");
        // These condition words are lower-case fragments. They make sense only when placed inside
        // a longer sentence, not on their own.
        LangKeys.add("husbandry.brutally_realistic.condition.good", "in good shape", "en bon état");
        LangKeys.add("husbandry.brutally_realistic.condition.hungry", "hungry", "affamé");
        LangKeys.add("husbandry.brutally_realistic.condition.starving", "starving", "à bout de forces");

        // Reading the land
        species(TrackSpecies.DEER, "deer", "de cerf");
        // Species texts are fragments made for the "%s tracks." / "Traces %s." message further
        // down. So the French side carries its own "de" or "d'", as in "Traces de cerf." and
        // "Traces d'ours.".
        species(TrackSpecies.HARE, "hare", "de lièvre");
        species(TrackSpecies.WOLF, "wolf", "de loup");
        species(TrackSpecies.BOAR, "boar", "de sanglier");
        species(TrackSpecies.BEAR, "bear", "d'ours");
        species(TrackSpecies.GROUSE, "grouse", "de gélinotte");
        species(TrackSpecies.CROW, "crow", "de corbeau");
        // The player species uses "humaines" instead of a "de" phrase, because in French it agrees
        // as an adjective with the feminine plural "Traces", giving "Traces humaines.".
        species(TrackSpecies.PLAYER, "human", "humaines");
        species(TrackSpecies.COW, "cow", "de vache");
        species(TrackSpecies.SHEEP, "sheep", "de mouton");
        species(TrackSpecies.PIG, "pig", "de cochon");
        species(TrackSpecies.GOAT, "goat", "de chèvre");
        species(TrackSpecies.HORSE, "horse", "de cheval");
        species(TrackSpecies.CHICKEN, "chicken", "de poule");
        species(TrackSpecies.FOX, "fox", "de renard");
        // UNKNOWN also gets a fragment in both languages, so the species message still reads as a
        // sentence when no species could be named.
        species(TrackSpecies.UNKNOWN, "unknown animal", "d'un animal inconnu");
        // Direction fragments carry their French article ("le sud", "l'ouest") so they fit
        // "Direction : %s.", while the English reads "Heading south.".
        direction(TrackDirection.SOUTH, "south", "le sud");
        direction(TrackDirection.SOUTH_WEST, "south-west", "le sud-ouest");
        direction(TrackDirection.WEST, "west", "l'ouest");
        direction(TrackDirection.NORTH_WEST, "north-west", "le nord-ouest");
        direction(TrackDirection.NORTH, "north", "le nord");
        direction(TrackDirection.NORTH_EAST, "north-east", "le nord-est");
        direction(TrackDirection.EAST, "east", "l'est");
        direction(TrackDirection.SOUTH_EAST, "south-east", "le sud-est");
        // Only one %s, which takes a species fragment from above; the English fragment goes before
        // "tracks" and the French one after "Traces".
        LangKeys.add("message.brutally_realistic.track.species", "%s tracks.", "Traces %s.");
        LangKeys.add("message.brutally_realistic.track.direction", "Heading %s.", "Direction : %s.");
        // The age is picked by the numeric suffix of the key. Only suffixes 0 through 3 are
        // registered, running from fresh to yesterday.
        LangKeys.add("message.brutally_realistic.track.age.0", "Fresh.", "Toutes fraîches.");
        LangKeys.add("message.brutally_realistic.track.age.1", "Recent.", "Récentes.");
        LangKeys.add("message.brutally_realistic.track.age.2", "From this morning.", "De ce matin.");
        LangKeys.add("message.brutally_realistic.track.age.3", "Old, from yesterday.", "Anciennes, d'hier.");
        // The group sizes are spelled out in the text: one, two to three, four to six. If the
        // grouping changes, these sentences must change with it.
        LangKeys.add("message.brutally_realistic.track.group.one", "A single animal.", "Un seul animal.");
        LangKeys.add("message.brutally_realistic.track.group.few", "Two or three animals.", "Deux ou trois animaux.");
        LangKeys.add("message.brutally_realistic.track.group.many", "Four to six animals.", "Quatre à six animaux.");
        LangKeys.add("message.brutally_realistic.track.wounded", "One of them is bleeding.", "L'un d'eux saigne.");
        // The single %s is a count, for example "Trail ahead: 5 more tracks.".
        LangKeys.add("message.brutally_realistic.track.trail", "Trail ahead: %s more tracks.",
                "Piste devant : %s traces de plus.");
        // The %s is a block distance, and the "less than" wording means it is an upper bound. The
        // 128 in the no-result message is written as literal text and has to be kept in line with
        // it by hand.
        LangKeys.add("message.brutally_realistic.track.distance", "Less than %s blocks away.",
                "À moins de %s blocs.");
        LangKeys.add("message.brutally_realistic.track.distance.none", "Nothing within 128 blocks.",
                "Rien à moins de 128 blocs.");

        // The snare
        LangKeys.add("message.brutally_realistic.snare.baited", "Snare baited", "Collet appâté");
        // The %s is the number of uses remaining, for example "Snare set (3 uses left)".
        LangKeys.add("message.brutally_realistic.snare.armed", "Snare set (%s uses left)",
                "Collet armé (%s utilisations restantes)");
        LangKeys.add("message.brutally_realistic.snare.worn", "The snare is worn out", "Le collet est usé");
        // There are two slots: the use count first, then a short phrase. With "baited" it reads
        // "Snare set, 3 uses left, baited", and the French keeps the same order.
        LangKeys.add("message.brutally_realistic.snare.status", "Snare set, %s uses left, %s",
                "Collet armé, %s utilisations restantes, %s");
        LangKeys.add("message.brutally_realistic.snare.bait_yes", "baited", "appâté");
        LangKeys.add("message.brutally_realistic.snare.bait_no", "no bait", "sans appât");
        LangKeys.add("message.brutally_realistic.snare.stepped", "You stepped into a snare!",
                "Vous avez marché dans un collet !");
        // HUD keys use their own hud. category and hold short labels, not full sentences.
        LangKeys.add("hud.brutally_realistic.threat.stalked", "Stalked", "Traqué");
        LangKeys.add("hud.brutally_realistic.threat.attacked", "Attacked!", "Attaqué !");
        LangKeys.add("message.brutally_realistic.howl", "Wolves howl in the distance.",
                "Des loups hurlent au loin.");

        // Subtitle keys sit under the fauna. sub-path, so every one of them begins with
        // subtitles.brutally_realistic.fauna.
        LangKeys.add("subtitles.brutally_realistic.fauna.deer_ambient", "Deer breathes", "Un cerf souffle");
        LangKeys.add("subtitles.brutally_realistic.fauna.deer_alarm", "Deer barks", "Un cerf aboie");
        LangKeys.add("subtitles.brutally_realistic.fauna.deer_rut", "Stags clash", "Des cerfs s'affrontent");
        LangKeys.add("subtitles.brutally_realistic.fauna.boar_charge", "Boar charges", "Un sanglier charge");
        LangKeys.add("subtitles.brutally_realistic.fauna.hare_squeal", "Hare squeals", "Un lièvre couine");
        LangKeys.add("subtitles.brutally_realistic.fauna.grouse_call", "Grouse calls", "Une gélinotte chante");
        LangKeys.add("subtitles.brutally_realistic.fauna.wolf_growl", "Wolf growls", "Un loup gronde");
        LangKeys.add("subtitles.brutally_realistic.fauna.wolf_bite", "Wolf bites", "Un loup mord");
        LangKeys.add("subtitles.brutally_realistic.fauna.wolf_pant", "Wolf pants", "Un loup halète");
        LangKeys.add("subtitles.brutally_realistic.fauna.bear_roar", "Bear roars", "Un ours rugit");
        LangKeys.add("subtitles.brutally_realistic.fauna.bear_grunt", "Bear grunts", "Un ours grogne");
        LangKeys.add("subtitles.brutally_realistic.fauna.deer_hurt", "Deer hurts", "Un cerf blessé");
        LangKeys.add("subtitles.brutally_realistic.fauna.deer_death", "Deer dies", "Un cerf meurt");
        LangKeys.add("subtitles.brutally_realistic.fauna.wolf_howl", "Wolf howls", "Un loup hurle");
        LangKeys.add("subtitles.brutally_realistic.fauna.snare_snap", "Snare snaps", "Un collet claque");
        LangKeys.add("subtitles.brutally_realistic.fauna.track_read", "Tracks examined", "Traces examinées");

        // The advancement with id "root" gives the title and description for the Fauna group as a
        // whole.
        advancement("root", "Fauna", "Faune", "Read the land, follow the game", "Lire le terrain, suivre le gibier");
        advancement("tracks", "On the Trail", "Sur la piste", "Read an animal track", "Lire une trace animale");
        advancement("downwind", "Downwind", "Sous le vent", "Get within 5 blocks of a deer without spooking it",
                "Approcher un cerf à 5 blocs sans le faire fuir");
        advancement("first_hunt", "First Hunt", "Première chasse", "Kill a deer", "Tuer un cerf");
        advancement("long_shot", "Long Shot", "Tir lointain", "Kill an animal with an arrow or a spear from 20 blocks",
                "Tuer un animal d'une flèche ou d'une lance à 20 blocs");
        advancement("snared", "Snared", "Au collet", "Catch game with a snare", "Capturer du gibier au collet");
        advancement("howls", "Howls", "Hurlements", "Hear a wolf pack howl at dusk",
                "Entendre une meute hurler au crépuscule");
        advancement("pack_survivor", "Pack Survivor", "Survivant de la meute",
                "Survive an attack by three wolves or more", "Survivre à l'attaque d'au moins trois loups");
        // The hunter level 8 is written as literal text in both languages.
        advancement("master_tracker", "Master Tracker", "Maître pisteur", "Read a track as a level 8 hunter",
                "Lire une trace au niveau 8 de chasseur");
    }

    /**
     * The key comes from the constant's translationKey(), so this class never spells out species
     * keys itself. Any constant added to TrackSpecies needs its own call in init.
     */
    private static void species(TrackSpecies species, String en, String fr) {
        LangKeys.add(species.translationKey(), en, fr);
    }

    /**
     * This works like the species helper. Eight directions are registered in init, and each uses
     * its own translationKey().
     */
    private static void direction(TrackDirection direction, String en, String fr) {
        LangKeys.add(direction.translationKey(), en, fr);
    }

    /**
     * Builds both keys from one id under the fixed prefix advancement.brutally_realistic.fauna.
     * The title and its description therefore always share the same id and cannot drift apart.
     */
    private static void advancement(String id, String titleEn, String titleFr, String descEn, String descFr) {
        LangKeys.add("advancement.brutally_realistic.fauna." + id + ".title", titleEn, titleFr);
        LangKeys.add("advancement.brutally_realistic.fauna." + id + ".description", descEn, descFr);
    }
}
