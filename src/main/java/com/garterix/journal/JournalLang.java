/*
 * Registers the English and French display text of the survival journal with LangKeys: the item
 * name and tooltip, two chat messages, the journal's title, introduction, blank-page counters and
 * closing line, the chapter names, and a title plus two hints for each step. init makes every
 * registration, either directly through LangKeys.add(key, English, French) or through step. For a
 * given id, step asks JournalSteps for its Step and registers three texts under the keys that Step
 * reports. Step keys therefore come from JournalSteps, while every other key is spelled out here
 * in full. The class holds no state, and its only effect is the sequence of add calls made when
 * init runs.
 */
package com.garterix.journal;

import com.garterix.core.data.LangKeys;

/** Text of the journal item, the messages around it, and each of its pages. */
public final class JournalLang {
    /**
     * Private and empty so the class cannot be instantiated; it is used only through the static
     * init.
     */
    private JournalLang() {}

    /**
     * Runs the whole registration in one pass. Every call passes the English text before the
     * French one, and swapping the two would show each language the other's text without any
     * error. The French strings use accented letters, the œ ligature and the degree sign, so the
     * source must be compiled with an encoding that keeps them, such as UTF-8, or those characters
     * come out garbled.
     */
    public static void init() {
        // Keys are complete literals rather than being built from a shared namespace constant. A
        // change to the brutally_realistic segment therefore has to be made in each literal key of
        // this method.
        LangKeys.add("item.brutally_realistic.survival_journal", "Survival Journal", "Carnet de survie");
        // Tooltip of the journal item, split over three source lines only for width: one key, one
        // English text, one French text.
        LangKeys.add("tooltip.brutally_realistic.survival_journal",
                "Right-click to read: what to look for next, never how",
                "Clic droit pour le lire : ce qu'il faut chercher, jamais comment");

        // Chat message for a page that has just been written. The next key, new_hint, is a
        // separate message for a hint that turns up later, which matches the introduction's line
        // about a forgotten detail coming back.
        LangKeys.add("message.brutally_realistic.journal.new_page", "A new page writes itself in your journal",
                "Une nouvelle page s'écrit dans votre carnet");
        LangKeys.add("message.brutally_realistic.journal.new_hint", "Something comes back to you: open your journal",
                "Une idée vous revient : ouvrez votre carnet");

        // Title, introduction, blank page counts and closing text
        LangKeys.add("journal.brutally_realistic.title", "Survival Journal", "Carnet de survie");
        // Built from two literals joined with +, which Java folds into a single constant at
        // compile time. The second piece starts with a space; without it the two sentences would
        // run together. The same holds for the French pair and for the closing text below.
        LangKeys.add("journal.brutally_realistic.intro",
                "This journal will not tell you how. It tells you what to look for."
                        + " Its pages write themselves as you go, and a forgotten detail sometimes comes back to you after a while.",
                "Ce carnet ne vous dira pas comment faire. Il vous dit quoi chercher."
                        + " Ses pages s'écrivent à mesure que vous avancez, et un détail oublié revient parfois après un moment.");
        // Singular form for one blank page, and it has no placeholder. A caller therefore has to
        // choose between this key and blank_many by the count, rather than formatting one key with
        // the number.
        LangKeys.add("journal.brutally_realistic.blank_one", "One page still blank", "Une page encore blanche");
        // The %s placeholder takes the count when the text is formatted. For example, formatting
        // with 3 gives "3 pages still blank" and "3 pages encore blanches". Both languages keep
        // exactly one %s, so the same argument works for either.
        LangKeys.add("journal.brutally_realistic.blank_many", "%s pages still blank", "%s pages encore blanches");
        // Closing text, split like the introduction, with a leading space on the second piece of
        // each language. It refers to steel, the material of the steel step near the end of the
        // step list.
        LangKeys.add("journal.brutally_realistic.end",
                "Steel in hand, the journal has nothing left to teach you."
                        + " The rest is yours to write.",
                "L'acier en main, le carnet n'a plus rien à vous apprendre."
                        + " La suite, c'est à vous de l'écrire.");

        // Chapter names
        LangKeys.add("journal.brutally_realistic.chapter.first_days", "First Days", "Premiers jours");
        // Unlike step keys, chapter keys are not obtained from JournalSteps. Each is written out
        // with a chapter. prefix and an id suffix, so a renamed chapter id has to be changed here
        // by hand.
        LangKeys.add("journal.brutally_realistic.chapter.land", "Living off the Land", "Vivre de la terre");
        LangKeys.add("journal.brutally_realistic.chapter.home", "A Roof Overhead", "Un toit sur la tête");
        // The word draft names both this chapter and the later draft step. They are registered by
        // different paths: a literal key here, and the keys of the Step that JournalSteps returns
        // for the step.
        LangKeys.add("journal.brutally_realistic.chapter.draft", "Beasts of Burden", "Bêtes de trait");
        LangKeys.add("journal.brutally_realistic.chapter.clay", "Clay and Charcoal", "L'argile et le charbon");
        LangKeys.add("journal.brutally_realistic.chapter.metal", "Copper and Bronze", "Le cuivre et le bronze");
        LangKeys.add("journal.brutally_realistic.chapter.iron", "Iron", "Le fer");
        LangKeys.add("journal.brutally_realistic.chapter.together", "Together", "Ensemble");

        // One entry per step: its title, its hint, and a second hint.
        step("water", "Find water", "Trouver de l'eau",
                "Thirst kills faster than hunger. Running water is everywhere, but not all of it is clean.",
                "La soif tue plus vite que la faim. L'eau courante ne manque pas, mais elle n'est pas toujours propre.",
                "Crouch with an empty hand and use the water to drink.",
                "Accroupi, main vide, utilisez l'eau pour y boire.");
        // Each step call supplies one id and three language pairs, in the order title, first hint,
        // second hint. The id must be one that JournalSteps.byId resolves, since all three keys
        // are read from the Step it returns. The key letter B in the second hint is plain text,
        // not a lookup of the binding, so it does not follow a player who rebinds the key.
        step("body", "Listen to your body", "Écouter son corps",
                "Cold, thirst, fatigue and wounds all leave signs. Learn to read them before it is too late.",
                "Le froid, la soif, la fatigue et les plaies laissent tous des signes. Apprenez à les lire avant qu'il ne soit trop tard.",
                "Your body has its own screen (B by default).",
                "Votre corps a son propre écran (touche B par défaut).");
        // Apostrophes inside double-quoted Java strings need no escaping, as in the French here.
        // Only a double quote or a backslash inside the text would need a backslash before it.
        step("flint", "Shape stone", "Tailler la pierre",
                "Flint sleeps in gravel. Only a harder, flatter stone can give it an edge: loose stones lie on riverbanks and below cliffs.",
                "Le silex dort dans le gravier. Seule une pierre plus dure et plus plate peut lui donner un tranchant : des pierres traînent sur les berges et au pied des falaises.",
                "Two cobblestones make a knapping stone. Set it down, then bring flint and a stone to strike with.",
                "Deux pierres taillées font une pierre de taille. Posez-la, puis apportez du silex et une pierre pour frapper.");
        step("tool", "Make a real tool", "Un vrai outil",
                "A sharp stone alone cuts the hand that holds it. It needs a handle and something to bind it.",
                "Une pierre tranchante seule coupe la main qui la tient. Il lui faut un manche et un lien.",
                "A flake already cuts: hold it, with a stick in your other hand. Tall grass gives fibres, and three fibres twist into a cord.",
                "Un éclat coupe déjà : tenez-le, un bâton dans l'autre main. Les herbes donnent des fibres, et trois fibres font une corde.");
        step("fire", "Make fire", "Faire du feu",
                "Night comes fast and the cold does not forgive. Wood rubbed against wood ends up burning.",
                "La nuit tombe vite et le froid ne pardonne pas. Le bois frotté contre le bois finit par brûler.",
                "A bow drill: a plank, sticks and a cord. Work it on dry tinder made of fibres and bark.",
                "Une drille à archet : une planche, des bâtons, une corde. Actionnez-la sur un amadou sec de fibres et d'écorce.");
        step("night", "Survive the night", "Passer la nuit",
                "Bare earth steals warmth all night long. Rest close to what keeps you warm.",
                "La terre nue vole la chaleur toute la nuit. Reposez-vous près de ce qui vous réchauffe.",
                "Crouch and keep your eyes on the ground to lie down. Better by a fire, better still on a bedroll.",
                "Accroupi, gardez les yeux au sol pour vous allonger. Mieux près d'un feu, mieux encore sur un couchage.");
        step("hearth", "Keep the fire alive", "Garder le feu",
                "A fire nobody feeds dies before dawn.", "Un feu que personne ne nourrit meurt avant l'aube.",
                "Keep a campfire burning through a whole night: wood, and shelter from the rain.",
                "Gardez un feu de camp allumé une nuit entière : du bois, et un abri contre la pluie.");
        // The number five appears in both the English and the French second hint. Nothing in this
        // file derives it, so if it changes, both strings have to be edited together.
        step("forage", "Gather", "Cueillir",
                "Bushes, roots and herbs feed those who look closely.",
                "Buissons, racines et herbes nourrissent qui sait regarder.",
                "Five different wild foods. Each place offers its own: forest, meadow, riverbank.",
                "Cinq aliments sauvages différents. Chaque milieu offre les siens : forêt, prairie, berges.");
        step("tracks", "Read the ground", "Lire le sol",
                "Game leaves its mark in soft earth, snow and mud.",
                "Le gibier laisse sa marque dans la terre meuble, la neige et la boue.",
                "With an empty hand, use the ground next to a track to read it.",
                "Main vide, utilisez le sol à côté d'une empreinte pour la lire.");
        step("snare", "Set a snare", "Tendre un collet",
                "What runs faster than you is better caught by staying still.",
                "Ce qui court plus vite que vous se prend mieux en restant immobile.",
                "Sticks and bindings make a snare. Set it near a trail, bait it, and come back later.",
                "Des bâtons et des liens font un collet. Posez-le près d'une piste, appâtez-le et revenez plus tard.");
        step("butcher", "Butcher", "Dépecer",
                "A dead animal is not a meal yet.", "Une bête abattue n'est pas encore un repas.",
                "Work the carcass with a knife, step by step, until the end.",
                "Travaillez la carcasse au couteau, étape par étape, jusqu'au bout.");
        step("cook", "Cook meat", "Cuire la viande",
                "Raw meat makes you sick. Burnt meat is worth nothing.",
                "La viande crue rend malade. Brûlée, elle ne vaut plus rien.",
                "A spit over the fire: sticks and a cord. Watch it and take the meat off in time.",
                "Une broche au-dessus du feu : des bâtons et une corde. Surveillez-la et retirez la viande à temps.");
        step("tanner", "Tan a hide", "Tanner une peau",
                "A fresh hide rots. Tree bark knows how to make it last.",
                "Une peau fraîche pourrit. L'écorce des arbres sait la rendre durable.",
                "A tanning frame: scrape the hide with a knife, soak it with bark, then let it cure for days.",
                "Un cadre de tannage : grattez la peau au couteau, imprégnez-la d'écorce, puis laissez-la sécher plusieurs jours.");
        step("waterskin", "Carry water", "Emporter de l'eau",
                "With water on you, you can leave the rivers behind.",
                "Avec de l'eau sur soi, on peut s'éloigner des rivières.",
                "Two tanned hides, a sinew and some glue.",
                "Deux peaux tannées, un tendon et de la colle.");
        step("warm", "Dress for winter", "S'habiller pour l'hiver",
                "Winter kills those who wait for it in a shirt.",
                "L'hiver tue ceux qui l'attendent en chemise.",
                "Hides and furs, from head to feet. Every part of the body counts.",
                "Peaux et fourrures, de la tête aux pieds. Chaque partie du corps compte.");
        step("seed", "Sow", "Semer",
                "Wild plants carry tomorrow's seeds. The season decides what grows.",
                "Les plantes sauvages portent les graines de demain. La saison décide de ce qui pousse.",
                "Gather seeds from wild plants, till the ground and sow in the right season.",
                "Récoltez des graines sur les plantes sauvages, labourez et semez à la bonne saison.");
        step("potter", "Fire clay", "Cuire l'argile",
                "Raw clay melts in the rain. Fire makes it hard as stone.",
                "L'argile crue fond sous la pluie. Le feu la rend dure comme la pierre.",
                "Dig a hole one block deep, lay the shaped clay in it, cover it with straw and logs, then light it.",
                "Creusez un trou d'un bloc, déposez-y l'argile façonnée, couvrez de paille et de bûches, puis allumez.");
        // The id boiled belongs to the step titled as purifying water. Ids and titles also differ
        // in steps such as potter, bloom, snug and hitched, so match a step to its text by id, not
        // by title.
        step("boiled", "Purify water", "Purifier l'eau",
                "Clear water can hide sickness. Fire drives it out.",
                "Une eau claire peut cacher la maladie. Le feu la chasse.",
                "A fired clay pot filled with water, set on a campfire.",
                "Un pot d'argile cuite rempli d'eau, posé sur un feu de camp.");
        step("charcoal", "Make charcoal", "Faire du charbon",
                "Wood burned without air becomes a far hotter fuel.",
                "Le bois brûlé sans air devient un combustible bien plus chaud.",
                "Stack logs into a pile, bury it under earth, light it through the vent and be patient.",
                "Empilez des bûches en meule, enterrez-la sous la terre, allumez-la par l'évent et soyez patient.");
        step("melt", "Melt metal", "Fondre le métal",
                "Some stones streaked with green and orange hide a metal that flows when the fire is hot enough.",
                "Certaines pierres veinées de vert et d'orange cachent un métal qui coule quand le feu est assez chaud.",
                "A forge hearth, a fired crucible, charcoal and bellows. Then pour into a mold on a casting table.",
                "Un foyer de forge, un creuset cuit, du charbon et un soufflet. Puis versez dans un moule posé sur une table de coulée.");
        step("cast", "Cast a tool", "Couler un outil",
                "The mold gives the metal its shape.",
                "Le moule donne sa forme au métal.",
                "Molds are shaped from clay on the knapping stone, then fired in a pit.",
                "Les moules se taillent dans l'argile sur la pierre de taille, puis cuisent dans une fosse.");
        step("tin", "Find tin", "Trouver l'étain",
                "Copper alone stays soft. A rarer metal hides underground.",
                "Le cuivre seul reste mou. Un métal plus rare se cache sous terre.",
                "Tin ore lies deep, and is more common under the mountains.",
                "Le minerai d'étain se trouve en profondeur, plus abondant sous les montagnes.");
        // The one-to-nine proportion is stated in words in both languages and is tied to no
        // constant, so it has to be kept in line with the alloy rule by hand.
        step("bronze", "Alloy bronze", "Allier le bronze",
                "A good alloy is a matter of proportion: a little, but not too much.",
                "Un bon alliage est affaire de proportion : un peu, mais pas trop.",
                "About one part tin for nine parts copper in the crucible.",
                "Environ une part d'étain pour neuf de cuivre dans le creuset.");
        step("forge", "Forge", "Forger",
                "Metal can also be shaped by the hammer.",
                "Le métal se travaille aussi au marteau.",
                "A stone anvil, a hammer and hot ingots. Follow the rules of the piece.",
                "Une enclume de pierre, un marteau et des lingots chauds. Respectez les règles de la pièce.");
        step("bloom", "Smelt iron", "Réduire le fer",
                "Iron does not melt in a crucible. It needs a much taller furnace.",
                "Le fer ne fond pas dans un creuset. Il lui faut un four bien plus haut.",
                "A brick bloomery with its chimney, loaded with ore and charcoal, kept alive with bellows.",
                "Un bas fourneau de briques coiffé de sa cheminée, chargé de minerai et de charbon, entretenu au soufflet.");
        step("smith", "Work the bloom", "Travailler la loupe",
                "The bloom is full of slag. The hammer drives it out.",
                "La loupe est pleine de scories. Le marteau les chasse.",
                "Forge it hot on an anvil.",
                "Forgez-la à chaud sur une enclume.");
        // The 900 °C figure is part of the text in both languages. The degree sign is one of the
        // characters that depends on the source encoding noted for init.
        step("steel", "Make steel", "Faire de l'acier",
                "Iron that sleeps long enough in charcoal, away from the air, comes out harder.",
                "Le fer qui dort assez longtemps dans le charbon, à l'abri de l'air, en ressort plus dur.",
                "A sealed clay box, wrought iron and charcoal, kept above 900 °C in the forge hearth. Then quench the forged piece.",
                "Une caisse d'argile scellée, du fer forgé et du charbon, gardée au-dessus de 900 °C au foyer de forge. Puis trempez la pièce forgée.");
        step("iron_tool", "An iron tool", "Un outil de fer",
                "A forged iron head is waiting for its handle.",
                "Une tête de fer forgée attend son manche.",
                "The forged head, a handle and a leather strap.",
                "La tête forgée, un manche et une lanière de cuir.");
        step("shadow", "Read the sun", "Lire le soleil",
                "The sun rises on one side and sets on the other. Between the two, it shows the way.",
                "Le soleil se lève d'un côté et se couche de l'autre. Entre les deux, il montre le chemin.",
                "A straight stick planted in the sun casts a shadow. When that shadow is at its shortest, it points north.",
                "Un bâton droit planté au soleil porte une ombre. Quand cette ombre est à son plus court, elle montre le nord.");
        step("landmark", "Mark the way", "Baliser",
                "In the forest every tree looks the same, and fog hides the sun. Leave signs behind you.",
                "En forêt, tous les arbres se ressemblent, et le brouillard cache le soleil. Laissez des signes derrière vous.",
                "Stones stacked into a cairn can be seen from afar. A knife can bare a patch of trunk.",
                "Des pierres empilées en cairn se voient de loin. Un couteau peut mettre à nu un pan de tronc.");
        step("map", "Draw the land", "Dessiner le pays",
                "What you have walked through can be kept, if you have something to draw it on.",
                "Ce qu'on a parcouru peut se garder, si l'on a de quoi le dessiner.",
                "A tanned hide and a stick of charcoal. The map draws the land you cross, never where you are: learn to read it.",
                "Une peau tannée et un bâton de charbon. La carte dessine le pays traversé, jamais l'endroit où vous êtes : apprenez à la lire.");
        step("compass", "The needle", "L'aiguille",
                "Some stones from iron veins pull at iron. A needle rubbed against them always turns the same way.",
                "Certaines pierres des filons de fer attirent le fer. Une aiguille frottée contre elles se tourne toujours du même côté.",
                "Iron beads around a lodestone shard: the needle that comes out of it remembers north.",
                "Des perles de fer autour d'un éclat de pierre d'aimant : l'aiguille qui en sort se souvient du nord.");
        step("shelter", "Four walls", "Quatre murs",
                "Out in the open the wind takes your warmth. Shut it out: walls on every side, a roof, a closed door.",
                "À découvert, le vent emporte votre chaleur. Fermez-lui la porte : des murs de tous côtés, un toit, une porte close.",
                "Straw bundled and tied makes a roof that sheds the rain. Any gap to the sky, and the room is no longer a room.",
                "De la paille liée en bottes fait un toit qui rejette la pluie. Le moindre jour vers le ciel, et la pièce n'en est plus une.");
        step("daub", "Wattle and daub", "Clayonnage et torchis",
                "Rods woven between stakes make a light wall, but the wind blows right through it.",
                "Des baguettes tressées entre des piquets font un mur léger, mais le vent passe au travers.",
                "Mud, straw and clay, mixed and spread over the weave, seal it and keep the warmth in.",
                "De la boue, de la paille et de l'argile, mêlées et étalées sur le tressage, le bouchent et gardent la chaleur.");
        step("snug", "Snug", "Bien au chaud",
                "Stone walls stay cold. Straw, earth and wool hold the warmth; a small room heats faster than a hall.",
                "La pierre reste froide. La paille, la terre et la laine gardent la chaleur ; une petite pièce chauffe plus vite qu'une grande salle.",
                "A fire inside a well-sealed room warms all of it. Give its smoke a way out, or it will fill the room.",
                "Un feu dans une pièce bien close la chauffe tout entière. Donnez une sortie à sa fumée, ou elle remplira la pièce.");
        step("afloat", "Afloat", "À flot",
                "A river goes where you want to go faster than your legs, if you can stay on top of it.",
                "Une rivière va là où vous voulez aller plus vite que vos jambes, si vous savez rester dessus.",
                "Logs lashed side by side float steady but turn like a barge; a single hollowed trunk is quick and answers the paddle.",
                "Des rondins liés côte à côte flottent sans broncher mais virent comme une barge ; un seul tronc creusé est vif et obéit à la pagaie.");
        // The French first hint says the water runs toward the sea, where the English says
        // downhill. The pairs carry the same sense rather than a word-for-word match, so an edit
        // to one language needs a matching rewrite of the other, not a literal copy.
        step("voyage", "Down the river", "Au fil de l'eau",
                "Hands make poor oars. Water runs downhill, and it can carry you if you let it.",
                "Les mains font de piètres rames. L'eau descend vers la mer, et elle peut vous porter si vous la laissez faire.",
                "With a paddle in hand you go faster and steer better than with bare hands. Only the way made on the water counts.",
                "Une pagaie en main, vous allez plus vite et virez mieux qu'à mains nues. Seul compte le chemin fait sur l'eau.");
        step("outcrop", "Telltale rock", "Roche bavarde",
                "Ore rarely shows itself, but rock above a rich vein weathers strangely: rusty, stained green, black gravel, white veins.",
                "Le minerai se montre rarement, mais la roche au-dessus d'un filon riche vieillit étrangement : rouillée, tachée de vert, gravier noir, veines blanches.",
                "Rust means iron below, green means copper, black gravel means tin, white quartz means gold. Dig beneath them.",
                "La rouille annonce le fer, le vert le cuivre, le gravier noir l'étain, le quartz blanc l'or. Creusez dessous.");
        step("panning", "Wash the gravel", "Laver le gravier",
                "Rivers wear down the hills they cross and carry their heaviest grains along the bottom.",
                "Les rivières usent les collines qu'elles traversent et roulent leurs grains les plus lourds au fond.",
                "Stand in shallow running water over sand or gravel and wash it in a pan. Still water gives less, the sea only salt and silt, and one spot soon wears out.",
                "Les pieds dans une eau vive et peu profonde, sur du sable ou du gravier, lavez-le au plat. L'eau dormante donne moins, la mer seulement du sel et de la vase, et un même endroit s'épuise vite.");
        step("read_rock", "Ear to the stone", "L'oreille à la pierre",
                "Underground, rock sounds different where ore runs through it.",
                "Sous terre, la roche ne sonne pas pareil là où le minerai la traverse.",
                "Crouch and tap bare rock with a hammer: listen for what lies close, above or below.",
                "Accroupi, frappez la roche nue au marteau : écoutez ce qui est tout près, au-dessus ou en dessous.");
        step("furnace", "The furnace below", "La fournaise d'en bas",
                "Beyond the purple gate the rock itself is hot: the air there burns like a forge, and water boils away.",
                "Au-delà de la porte violette, la roche elle-même est chaude : l'air y brûle comme une forge, et l'eau s'y évapore.",
                "Carry plenty to drink, wear little, and come back before you faint. A draught that holds fire at bay keeps the heat off.",
                "Emportez de quoi boire, peu de vêtements, et revenez avant de défaillir. Une potion qui tient le feu à distance garde de la chaleur.");
        step("well", "Deep water", "Eau profonde",
                "Far from rivers, water still lies under your feet: as deep as the sea is low.",
                "Loin des rivières, l'eau dort encore sous vos pieds : aussi bas que la mer.",
                "Dig a shaft down to the level of the sea, and close it with a curb of stones and a winch: it will never run dry.",
                "Creusez un puits jusqu'au niveau de la mer, et fermez-le d'une margelle de pierres et d'un treuil : il ne tarira jamais.");
        step("irrigate", "Water to the fields", "L'eau aux champs",
                "Crops wither when the rain stays away. A field next to water never thirsts.",
                "Les cultures se fanent quand la pluie se fait attendre. Un champ au bord de l'eau n'a jamais soif.",
                "Ditches lined with stone and clay carry water from a river or a well, on the same level, a few blocks at a time.",
                "Des rigoles maçonnées de pierre et d'argile portent l'eau d'une rivière ou d'un puits, au même niveau, quelques blocs à la fois.");
        step("hitched", "A beast in harness", "Une bête au harnais",
                "A horse, a mule or an ox pulls what no person could drag alone.",
                "Un cheval, une mule ou un bœuf tire ce qu'aucun homme ne traînerait seul.",
                "A collar and leather traces fit a tamed beast, or cattle that trust you. Then bring it to the load on a lead, or ride it there, and hitch it.",
                "Un collier et des traits de cuir vont à une bête apprivoisée, ou à un bovin qui vous fait confiance. Amenez-la ensuite à la charge en longe, ou montez-la jusque-là, et attelez-la.");
        step("draft", "Heavy hauling", "Les gros charrois",
                "Two wheels carry three times what the shoulders can, and a wooden share opens the earth faster than a hoe.",
                "Deux roues portent trois fois ce que portent les épaules, et un soc de bois ouvre la terre plus vite qu'une houe.",
                "A cart wants a beast in front and a beaten path under its wheels; an ard plow opens a furrow wherever it is dragged, even through grass.",
                "Une charrette veut une bête devant et un chemin battu sous ses roues ; un araire ouvre un sillon partout où on le tire, même dans l'herbe.");
        // The J key named here is literal text, like the B in the body step, and does not track a
        // rebound key.
        step("skill", "Learn by doing", "Apprendre en faisant",
                "Every repeated gesture makes the hand surer.",
                "Chaque geste répété rend la main plus sûre.",
                "Skills grow with practice. The tribe screen shows them (J by default).",
                "Les compétences montent avec la pratique. L'écran de tribu les montre (touche J par défaut).");
        // Last step registered before init returns. A step that JournalSteps knows but that has no
        // step call in this method gets no title or hints from this class.
        step("tribe", "Found a tribe", "Fonder une tribu",
                "Alone, you survive. Together, you build.",
                "Seul, on survit. Ensemble, on bâtit.",
                "A carved totem, and a camp banner to claim it.",
                "Un totem sculpté, et une bannière de camp pour le revendiquer.");
    }

    /**
     * Registers one step's three texts. All seven parameters are Strings, so an argument in the
     * wrong place still compiles and shows up only as the wrong text on a page.
     */
    private static void step(String id, String titleEn, String titleFr, String hintEn, String hintFr,
                             String hint2En, String hint2Fr) {
        // The keys are taken from the Step instead of being built here, so the key naming scheme
        // lives only in JournalSteps. Renaming a key format there needs no edit in this method.
        JournalSteps.Step step = JournalSteps.byId(id);
        // Title pair under the Step's title key. The two hint pairs follow under their own keys,
        // so each call adds three separate entries to LangKeys.
        LangKeys.add(step.titleKey(), titleEn, titleFr);
        LangKeys.add(step.hintKey(), hintEn, hintFr);
        LangKeys.add(step.secondHintKey(), hint2En, hint2Fr);
    }
}
