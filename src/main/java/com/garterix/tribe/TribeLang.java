/*
 * Registers the player-facing text of the tribe module by passing each translation key, with an
 * English and a French text, to LangKeys.add. The texts cover blocks, items, skills, roles, smoke
 * signals, chat messages, the tribe and trading screens, morale causes, toasts, subtitles and
 * advancements. All the work happens in the single static method init, and the class keeps no
 * state. Texts containing %s are format patterns whose arguments come from wherever the key is
 * used. In every such pair here, the English and French versions carry the same number of
 * placeholders in the same order.
 */
package com.garterix.tribe;

import com.garterix.core.data.LangKeys;

/** All player-facing text of the tribe module. */
public final class TribeLang {

    /**
     * The private constructor means no instance can be made, because registration is static only.
     */
    private TribeLang() {}

    /**
     * Makes one LangKeys.add(key, English, French) call per text, taking no input and returning
     * nothing. If init runs a second time, every key is passed again, and the result of that is up
     * to LangKeys.add. Each key has a category prefix such as block, item or message, then the
     * brutally_realistic namespace, then a path. A text only appears where the code looking it up
     * uses exactly the same key string, so renaming a key here means renaming it at every lookup.
     */
    public static void init() {
        // Blocks and items.
        LangKeys.add("block.brutally_realistic.tribe_totem", "Tribe Totem", "Totem de tribu");
        LangKeys.add("block.brutally_realistic.central_firepit", "Central Firepit", "Grand foyer");
        LangKeys.add("block.brutally_realistic.camp_banner", "Camp Banner", "Bannière de camp");
        LangKeys.add("block.brutally_realistic.log_bench", "Log Bench", "Banc en rondin");
        LangKeys.add("item.brutally_realistic.smoke_signal_kit", "Smoke Signal Kit", "Kit de signaux");
        LangKeys.add("item.brutally_realistic.carved_mask", "Carved Mask", "Masque tribal");
        LangKeys.add("entity.brutally_realistic.seat", "Seat", "Siège");
        // The effect category is separate from block and item keys, so the comfort effect's name
        // resolves under its own prefix.
        LangKeys.add("effect.brutally_realistic.camp_comfort", "Camp Comfort", "Confort du camp");
        // Tooltip keys reuse the path of the block or item key above under the tooltip prefix, so
        // each tooltip pairs with the name of the same path.
        LangKeys.add("tooltip.brutally_realistic.tribe_totem",
                "Use a camp banner on it to found a tribe; right-click: tribe screen",
                "Utiliser une bannière de camp dessus fonde une tribu ; clic droit : écran de tribu");
        // This tooltip has no placeholders, so 12 logs, 8 cooking slots and Survivalist level 2
        // are fixed text. By contrast, message.tribe.firepit_skill receives the level through %s.
        // Changing any of these values therefore means editing this string by hand in both
        // languages. The French version also writes 2×2 with a multiplication sign where the
        // English uses the letter x.
        LangKeys.add("tooltip.brutally_realistic.central_firepit",
                "2x2 hearth: 12 logs, 8 cooking slots, smoke signals (Survivalist 2)",
                "Foyer 2×2 : 12 bûches, 8 emplacements de cuisson, signaux de fumée (Survivant 2)");
        LangKeys.add("tooltip.brutally_realistic.camp_banner",
                "Shows your tribe colour; used on a totem, founds your tribe",
                "Aux couleurs de votre tribu ; utilisée sur un totem, fonde votre tribu");
        LangKeys.add("tooltip.brutally_realistic.log_bench",
                "Sit to rest (fatigue -0.15/s); by the fire, cheers you up",
                "S'asseoir repose (fatigue \u22120,15/s) ; près du feu, remonte le moral");
        // The cost of 2 logs is literal here, while message.tribe.signal_fuel takes the log count
        // as its %s. A change to the cost has to touch this text as well.
        LangKeys.add("tooltip.brutally_realistic.smoke_signal_kit",
                "Use on a lit central firepit to send a smoke pattern (2 logs)",
                "À utiliser sur un grand foyer allumé pour envoyer un motif de fumée (2 bûches)");
        LangKeys.add("tooltip.brutally_realistic.carved_mask", "Tribal mask (cosmetic head wear)",
                "Masque tribal (parure de tête)");

        // Skills.
        LangKeys.add("skill.brutally_realistic.smith", "Smith", "Forgeron");
        LangKeys.add("skill.brutally_realistic.hunter", "Hunter", "Chasseur");
        LangKeys.add("skill.brutally_realistic.healer", "Healer", "Guérisseur");
        LangKeys.add("skill.brutally_realistic.farmer", "Farmer", "Cultivateur");
        LangKeys.add("skill.brutally_realistic.survivalist", "Survivalist", "Survivant");
        LangKeys.add("skill.brutally_realistic.builder", "Builder", "Bâtisseur");

        // Roles.
        LangKeys.add("role.brutally_realistic.none", "none", "aucun");
        LangKeys.add("role.brutally_realistic.primary", "Primary role", "Rôle principal");
        LangKeys.add("role.brutally_realistic.secondary", "Secondary role", "Rôle secondaire");

        // Smoke signals.
        LangKeys.add("signal.brutally_realistic.one", "one puff", "une bouffée");
        LangKeys.add("signal.brutally_realistic.two", "two puffs", "deux bouffées");
        LangKeys.add("signal.brutally_realistic.three", "three puffs", "trois bouffées");
        LangKeys.add("signal.brutally_realistic.long", "long puff", "bouffée longue");
        LangKeys.add("signal.brutally_realistic.short_long", "short then long", "courte puis longue");
        LangKeys.add("signal.brutally_realistic.long_short", "long then short", "longue puis courte");
        // Meanings pair with patterns by suffix: one gives here, two gives come, three gives
        // danger, long gives food, short_long gives wounded and long_short gives enemies.
        LangKeys.add("signal.brutally_realistic.meaning.one", "here", "ici");
        LangKeys.add("signal.brutally_realistic.meaning.two", "come", "venez");
        LangKeys.add("signal.brutally_realistic.meaning.three", "danger", "danger");
        LangKeys.add("signal.brutally_realistic.meaning.long", "food", "nourriture");
        LangKeys.add("signal.brutally_realistic.meaning.short_long", "wounded", "blessé");
        LangKeys.add("signal.brutally_realistic.meaning.long_short", "enemies", "ennemis");
        // The eight directions go clockwise from n to nw in 45° steps. They fit the first
        // placeholder of signal_seen: with "north-east" and "two puffs" it reads "Smoke signal to
        // the north-east (two puffs)".
        LangKeys.add("signal.brutally_realistic.direction.n", "north", "nord");
        LangKeys.add("signal.brutally_realistic.direction.ne", "north-east", "nord-est");
        LangKeys.add("signal.brutally_realistic.direction.e", "east", "est");
        LangKeys.add("signal.brutally_realistic.direction.se", "south-east", "sud-est");
        LangKeys.add("signal.brutally_realistic.direction.s", "south", "sud");
        LangKeys.add("signal.brutally_realistic.direction.sw", "south-west", "sud-ouest");
        LangKeys.add("signal.brutally_realistic.direction.w", "west", "ouest");
        LangKeys.add("signal.brutally_realistic.direction.nw", "north-west", "nord-ouest");

        // System messages.
        LangKeys.add("message.brutally_realistic.tribe.already_member",
                "You already belong to a tribe", "Vous appartenez déjà à une tribu");
        // The two placeholders take a lower and an upper length bound. For example, arguments 3
        // and 20 give "Tribe name: 3 to 20 characters". Because the bounds arrive as arguments,
        // this text follows any change to them without an edit.
        LangKeys.add("message.brutally_realistic.tribe.bad_name",
                "Tribe name: %s to %s characters", "Nom de tribu : de %s à %s caractères");
        LangKeys.add("message.brutally_realistic.tribe.name_taken",
                "This tribe name is already taken", "Ce nom de tribu est déjà pris");
        LangKeys.add("message.brutally_realistic.tribe.created",
                "Tribe %s founded", "Tribu %s fondée");
        LangKeys.add("message.brutally_realistic.tribe.not_chief",
                "Only the chief can do that", "Seul le chef peut faire cela");
        LangKeys.add("message.brutally_realistic.tribe.target_has_tribe",
                "%s already belongs to a tribe", "%s appartient déjà à une tribu");
        LangKeys.add("message.brutally_realistic.tribe.full",
                "The tribe is full", "La tribu est au complet");
        LangKeys.add("message.brutally_realistic.tribe.invited",
                "%s has been invited", "%s a été invité");
        // The /tribe accept command is written literally in both languages and nothing here ties
        // it to the command's real name. Renaming the command therefore means editing this text by
        // hand, along with invite_more on the screen.
        LangKeys.add("message.brutally_realistic.tribe.invitation",
                "You are invited to join %s (tribe screen or /tribe accept)",
                "Vous êtes invité à rejoindre %s (écran de tribu ou /tribe accept)");
        LangKeys.add("message.brutally_realistic.tribe.no_invitation",
                "No valid invitation", "Aucune invitation valable");
        // The first argument names who joined and the second names the tribe, matching "%s a
        // rejoint %s" in French.
        LangKeys.add("message.brutally_realistic.tribe.joined",
                "%s joined %s", "%s a rejoint %s");
        LangKeys.add("message.brutally_realistic.tribe.no_tribe",
                "You have no tribe", "Vous n'avez pas de tribu");
        LangKeys.add("message.brutally_realistic.tribe.left", "You left %s", "Vous avez quitté %s");
        LangKeys.add("message.brutally_realistic.tribe.unknown_member",
                "%s is not a member", "%s n'est pas membre");
        LangKeys.add("message.brutally_realistic.tribe.kicked",
                "You were removed from %s", "Vous avez été exclu de %s");
        LangKeys.add("message.brutally_realistic.tribe.kick_done",
                "%s was removed", "%s a été exclu");
        // As in joined, the player comes first and the tribe second.
        LangKeys.add("message.brutally_realistic.tribe.new_chief",
                "%s now leads %s", "%s dirige désormais %s");
        LangKeys.add("message.brutally_realistic.tribe.camp_protected",
                "This camp belongs to %s", "Ce camp appartient à %s");
        // The single argument is the other tribe's name, read as the camp being too close to that
        // tribe's camp.
        LangKeys.add("message.brutally_realistic.tribe.camp_overlap",
                "Too close to the camp of %s: camps cannot overlap",
                "Trop près du camp de %s : les camps ne peuvent pas se chevaucher");
        LangKeys.add("message.brutally_realistic.tribe.disbanded",
                "%s has been dissolved", "%s a été dissoute");
        LangKeys.add("message.brutally_realistic.tribe.totem_set",
                "The totem now marks your camp", "Le totem marque désormais votre campement");
        // This message carries no tribe name, unlike totem_of and camp_protected, which each take
        // the tribe as %s.
        LangKeys.add("message.brutally_realistic.tribe.totem_lost",
                "Your tribe totem was destroyed: the camp is gone",
                "Le totem de votre tribu a été détruit : plus de campement");
        LangKeys.add("message.brutally_realistic.tribe.totem_taken",
                "This totem already belongs to a tribe", "Ce totem appartient déjà à une tribu");
        LangKeys.add("message.brutally_realistic.tribe.totem_hint",
                "Use a camp banner on the totem to found a tribe",
                "Utilisez une bannière de camp sur le totem pour fonder une tribu");
        LangKeys.add("message.brutally_realistic.tribe.totem_orphan",
                "Totem of a vanished tribe", "Totem d'une tribu disparue");
        LangKeys.add("message.brutally_realistic.tribe.totem_of",
                "Totem of %s", "Totem de %s");
        // "Three free blocks" is literal text, as are the 2×2 area in firepit_space and the logs
        // in the firepit tooltip.
        LangKeys.add("message.brutally_realistic.tribe.totem_space",
                "The totem needs three free blocks on solid ground",
                "Le totem demande trois blocs libres sur un sol plein");
        LangKeys.add("message.brutally_realistic.tribe.need_banner",
                "You need a camp banner", "Il vous faut une bannière de camp");
        LangKeys.add("message.brutally_realistic.tribe.need_kit",
                "You need a smoke signal kit in hand", "Il vous faut un kit de signaux en main");
        LangKeys.add("message.brutally_realistic.tribe.unknown_player",
                "Unknown player %s", "Joueur inconnu : %s");
        LangKeys.add("message.brutally_realistic.tribe.unknown_skill",
                "Unknown skill", "Compétence inconnue");
        // The pattern ids stay untranslated in the French text as well, so a player reads the same
        // tokens in either language.
        LangKeys.add("message.brutally_realistic.tribe.unknown_pattern",
                "Unknown pattern (one, two, three, long, short_long, long_short)",
                "Motif inconnu (one, two, three, long, short_long, long_short)");
        // The single %s is a number of days. roles_locked below also counts in days, but it gives
        // the remaining time rather than the interval.
        LangKeys.add("message.brutally_realistic.tribe.role_cooldown",
                "Roles can change once every %s days", "Les rôles ne changent qu'une fois tous les %s jours");
        LangKeys.add("message.brutally_realistic.tribe.roles_set",
                "Roles: %s (primary), %s (secondary)", "Rôles : %s (principal), %s (secondaire)");
        // Four arguments are used in a fixed order: tribe name, chief, member count, then totem.
        // Callers must pass them in that order, because the French version uses the same order.
        LangKeys.add("message.brutally_realistic.tribe.info",
                "Tribe %s, chief %s, %s members, totem %s",
                "Tribu %s, chef %s, %s membres, totem %s");
        LangKeys.add("message.brutally_realistic.tribe.members", "Members: %s", "Membres : %s");
        LangKeys.add("message.brutally_realistic.tribe.feast",
                "Feast! The tribe eats together: well fed", "Festin ! La tribu mange ensemble : bien nourri");
        LangKeys.add("message.brutally_realistic.tribe.firepit_full", "The firepit is full", "Le foyer est plein");
        // Three arguments are used: logs held, log capacity, then the number cooking. For example,
        // 5, 12 and 2 give "Firepit: 5/12 logs, 2 cooking".
        LangKeys.add("message.brutally_realistic.tribe.firepit_status",
                "Firepit: %s/%s logs, %s cooking", "Foyer : %s/%s bûches, %s en cuisson");
        LangKeys.add("message.brutally_realistic.tribe.firepit_skill",
                "Building a central firepit needs Survivalist %s",
                "Construire un grand foyer demande Survivant %s");
        LangKeys.add("message.brutally_realistic.tribe.firepit_space",
                "The firepit needs a free 2x2 area on solid ground",
                "Le foyer demande un carré 2×2 libre sur un sol plein");
        LangKeys.add("message.brutally_realistic.tribe.signal_unlit", "The firepit must be lit", "Le foyer doit être allumé");
        LangKeys.add("message.brutally_realistic.tribe.signal_rain", "The rain scatters the smoke", "La pluie disperse la fumée");
        // The argument is a number of seconds. For example, 12 gives "Wait 12 s before the next
        // signal".
        LangKeys.add("message.brutally_realistic.tribe.signal_cooldown",
                "Wait %s s before the next signal", "Attendez %s s avant le prochain signal");
        LangKeys.add("message.brutally_realistic.tribe.signal_fuel",
                "The signal burns %s logs", "Le signal consomme %s bûches");
        LangKeys.add("message.brutally_realistic.tribe.signal_sent",
                "Signal sent: %s", "Signal envoyé : %s");
        // signal_seen takes a direction and a pattern name. signal_seen_meaning adds a third
        // placeholder at the end for the meaning, for example "Smoke signal to the north (three
        // puffs): danger".
        LangKeys.add("message.brutally_realistic.tribe.signal_seen",
                "Smoke signal to the %s (%s)", "Signal de fumée au %s (%s)");
        LangKeys.add("message.brutally_realistic.tribe.signal_seen_meaning",
                "Smoke signal to the %s (%s): %s", "Signal de fumée au %s (%s) : %s");
        // Two placeholders show carving progress against its goal. For example, 3 and 5 give
        // "Carving 3/5".
        LangKeys.add("message.brutally_realistic.tribe.carving", "Carving %s/%s", "Sculpture %s/%s");
        LangKeys.add("message.brutally_realistic.tribe.carved",
                "The logs become a totem", "Les bûches deviennent un totem");

        // Tribe screen.
        LangKeys.add("key.brutally_realistic.tribe", "Tribe screen", "Écran de tribu");
        LangKeys.add("screen.brutally_realistic.tribe.title", "Tribe", "Tribu");
        LangKeys.add("screen.brutally_realistic.tribe.tab.members", "Members", "Membres");
        LangKeys.add("screen.brutally_realistic.tribe.tab.roles", "Roles", "Rôles");
        LangKeys.add("screen.brutally_realistic.tribe.tab.signals", "Signals", "Signaux");
        LangKeys.add("screen.brutally_realistic.tribe.tab.skills", "Skills", "Compétences");
        // This hint restates the founding steps found in totem_hint and the totem tooltip: carve a
        // totem, then use a camp banner on it.
        LangKeys.add("screen.brutally_realistic.tribe.none",
                "No tribe. Carve a totem, then use a camp banner on it.",
                "Aucune tribu. Sculptez un totem, puis utilisez une bannière de camp dessus.");
        LangKeys.add("screen.brutally_realistic.tribe.invite_pending",
                "Invitation from %s", "Invitation de %s");
        LangKeys.add("screen.brutally_realistic.tribe.accept", "Accept", "Accepter");
        LangKeys.add("screen.brutally_realistic.tribe.decline", "Decline", "Refuser");
        LangKeys.add("screen.brutally_realistic.tribe.leave", "Leave tribe", "Quitter la tribu");
        LangKeys.add("screen.brutally_realistic.tribe.leave.confirm.title",
                "Leave the tribe?", "Quitter la tribu ?");
        // There are three leave-confirmation bodies, for the alone, chief and member cases, and
        // each takes the tribe name as its one argument. Which body is shown is decided by whoever
        // looks up the key.
        LangKeys.add("screen.brutally_realistic.tribe.leave.confirm.alone",
                "You are the only member of %s: the tribe will be dissolved.",
                "Vous êtes le seul membre de %s : la tribu sera dissoute.");
        LangKeys.add("screen.brutally_realistic.tribe.leave.confirm.chief",
                "You lead %s: another member will become chief.",
                "Vous dirigez %s : un autre membre deviendra chef.");
        LangKeys.add("screen.brutally_realistic.tribe.leave.confirm.member",
                "You will no longer be a member of %s.", "Vous ne serez plus membre de %s.");
        LangKeys.add("screen.brutally_realistic.tribe.invite", "Invite", "Inviter");
        LangKeys.add("screen.brutally_realistic.tribe.kick", "Kick", "Exclure");
        LangKeys.add("screen.brutally_realistic.tribe.chief", "Chief: %s", "Chef : %s");
        // This line is identical in both languages because it holds only two placeholders and a
        // dash, and the arguments appear exactly as passed.
        LangKeys.add("screen.brutally_realistic.tribe.member_line", "%s — %s", "%s — %s");
        LangKeys.add("screen.brutally_realistic.tribe.no_role", "no role", "sans rôle");
        LangKeys.add("screen.brutally_realistic.tribe.chief_tag", "chief", "chef");
        LangKeys.add("screen.brutally_realistic.tribe.offline", "offline", "hors ligne");
        LangKeys.add("screen.brutally_realistic.tribe.nearby", "Nearby players", "Joueurs proches");
        // The 16-block radius is literal text in both languages.
        LangKeys.add("screen.brutally_realistic.tribe.nobody", "nobody within 16 blocks",
                "personne à 16 blocs");
        LangKeys.add("screen.brutally_realistic.tribe.invite_more",
                "Also nearby (invite with /tribe invite <name>):",
                "Aussi à proximité (invitez avec /tribe invite <nom>) :");
        LangKeys.add("screen.brutally_realistic.tribe.primary", "Primary: %s", "Principal : %s");
        LangKeys.add("screen.brutally_realistic.tribe.secondary", "Secondary: %s", "Secondaire : %s");
        LangKeys.add("screen.brutally_realistic.tribe.cap_other", "Other skills", "Autres compétences");
        LangKeys.add("screen.brutally_realistic.tribe.cap_value", "max level %s", "niveau max %s");
        // skill_line takes four arguments (skill, level, current XP, XP needed), for example
        // "Hunter: level 3 (40/100 XP)". skill_value takes only the last three, because the skill
        // name is shown elsewhere.
        LangKeys.add("screen.brutally_realistic.tribe.skill_line",
                "%s: level %s (%s/%s XP)", "%s : niveau %s (%s/%s XP)");
        LangKeys.add("screen.brutally_realistic.tribe.skill_value",
                "level %s · %s/%s XP", "niv. %s · %s/%s XP");
        // banked shows extra XP as "(+N)", for example "(+30)". Its tooltip takes the same number
        // and explains that this XP waits above the skill's cap.
        LangKeys.add("screen.brutally_realistic.tribe.banked", "(+%s)", "(+%s)");
        LangKeys.add("screen.brutally_realistic.tribe.banked.tooltip",
                "%s XP banked above this skill's cap: they are released when a role raises the cap.",
                "%s XP en réserve au-delà du plafond de cette compétence : ils sont rendus quand un rôle relève le plafond.");
        LangKeys.add("screen.brutally_realistic.tribe.meaning.tooltip",
                "What the %s pattern means to your tribe. Members who see the smoke read this meaning.",
                "Ce que signifie le motif %s pour votre tribu : les membres qui voient la fumée lisent ce sens.");
        LangKeys.add("screen.brutally_realistic.tribe.save", "Save", "Enregistrer");
        // Confirm, Undo and "Not confirmed yet" label the two steps of choosing roles: a pending
        // choice can be undone before it is confirmed.
        LangKeys.add("screen.brutally_realistic.tribe.roles_confirm", "Confirm", "Valider");
        LangKeys.add("screen.brutally_realistic.tribe.roles_reset", "Undo", "Annuler");
        LangKeys.add("screen.brutally_realistic.tribe.roles_pending", "Not confirmed yet", "Choix non validé");
        LangKeys.add("screen.brutally_realistic.tribe.roles_locked",
                "Roles locked for %s more day(s)", "Rôles verrouillés encore %s jour(s)");
        LangKeys.add("screen.brutally_realistic.tribe.create.title", "Found a tribe", "Fonder une tribu");
        LangKeys.add("screen.brutally_realistic.tribe.create.name", "Tribe name", "Nom de la tribu");
        LangKeys.add("screen.brutally_realistic.tribe.create.color", "Colour", "Couleur");
        LangKeys.add("screen.brutally_realistic.tribe.create.button", "Found", "Fonder");
        LangKeys.add("screen.brutally_realistic.tribe.signal.title", "Smoke signal", "Signal de fumée");
        LangKeys.add("screen.brutally_realistic.tribe.signal.tooltip",
                "Send %s through the smoke. Your tribe reads: %s",
                "Envoyer %s par la fumée. Votre tribu lit : %s");
        LangKeys.add("screen.brutally_realistic.tribe.morale", "Morale: %s", "Moral : %s");
        LangKeys.add("screen.brutally_realistic.body.morale_label", "Morale", "Moral");
        // The two placeholders are shown with the second in brackets in both languages, for
        // example a morale value followed by a cause from the list below.
        LangKeys.add("screen.brutally_realistic.body.morale_value", "%s (%s)", "%s (%s)");

        // Morale causes.
        LangKeys.add("morale.brutally_realistic.cause.fire", "warmth of the fire", "chaleur du feu");
        LangKeys.add("morale.brutally_realistic.cause.hot_meal", "hot meal", "repas chaud");
        LangKeys.add("morale.brutally_realistic.cause.well_rested", "restful night", "nuit réparatrice");
        LangKeys.add("morale.brutally_realistic.cause.advancement", "accomplishment", "accomplissement");
        LangKeys.add("morale.brutally_realistic.cause.night_outside", "night outside without fire", "nuit dehors sans feu");
        LangKeys.add("morale.brutally_realistic.cause.corpse", "sight of a corpse", "vue d'un cadavre");
        LangKeys.add("morale.brutally_realistic.cause.critical", "critical state", "état critique");
        LangKeys.add("morale.brutally_realistic.cause.death", "death", "mort");
        LangKeys.add("morale.brutally_realistic.cause.feast", "feast", "festin");
        LangKeys.add("morale.brutally_realistic.cause.nightmare", "nightmare", "cauchemar");
        LangKeys.add("morale.brutally_realistic.cause.poor_sleep", "poor sleep", "mauvaise nuit");

        // Skill level-up notification.
        LangKeys.add("toast.brutally_realistic.skill.title", "%s level %s", "%s niveau %s");
        LangKeys.add("toast.brutally_realistic.skill.body",
                "Keep practising to progress", "Continuez à pratiquer pour progresser");

        // Subtitles.
        LangKeys.add("subtitles.brutally_realistic.tribe.horn", "Horn call", "Appel de corne");
        LangKeys.add("subtitles.brutally_realistic.tribe.drum", "Signal drum", "Tambour de signal");
        LangKeys.add("subtitles.brutally_realistic.tribe.sigh", "Sigh", "Soupir");
        LangKeys.add("subtitles.brutally_realistic.tribe.carve", "Carving", "Sculpture");
        LangKeys.add("subtitles.brutally_realistic.tribe.level_up", "Skill level up", "Niveau de compétence");

        // Advancements.
        LangKeys.add("advancement.brutally_realistic.tribe.root.title", "Tribe", "Tribu");
        LangKeys.add("advancement.brutally_realistic.tribe.root.description",
                "Skills, roles, camp and smoke signals", "Compétences, rôles, campement et signaux de fumée");
        LangKeys.add("advancement.brutally_realistic.tribe.apprentice.title", "Apprentice", "Apprenti");
        // The skill levels 1, 5 and 10 in the three rank descriptions are literal text.
        LangKeys.add("advancement.brutally_realistic.tribe.apprentice.description",
                "Reach level 1 in a skill", "Atteindre le niveau 1 dans une compétence");
        LangKeys.add("advancement.brutally_realistic.tribe.journeyman.title", "Journeyman", "Compagnon");
        LangKeys.add("advancement.brutally_realistic.tribe.journeyman.description",
                "Reach level 5 in a skill", "Atteindre le niveau 5 dans une compétence");
        LangKeys.add("advancement.brutally_realistic.tribe.master.title", "Master", "Maître");
        LangKeys.add("advancement.brutally_realistic.tribe.master.description",
                "Reach level 10 in a skill", "Atteindre le niveau 10 dans une compétence");
        LangKeys.add("advancement.brutally_realistic.tribe.founded.title", "Tribe Founded", "Tribu fondée");
        LangKeys.add("advancement.brutally_realistic.tribe.founded.description",
                "Found a tribe on a totem", "Fonder une tribu sur un totem");

        // Trading posts and the remaining advancements.
        LangKeys.add("advancement.brutally_realistic.tribe.trader.title", "Fair Exchange", "Échange équitable");
        LangKeys.add("advancement.brutally_realistic.tribe.trader.description",
                "Trade at someone else's trading post", "Troquer au poste de troc d'un autre");
        LangKeys.add("block.brutally_realistic.trading_post", "Trading Post", "Poste de troc");
        // The limit of four offers is literal text in both languages.
        LangKeys.add("tooltip.brutally_realistic.trading_post",
                "Set up to four offers; others trade with your stock, even while you are away",
                "Jusqu'à quatre offres ; les autres échangent avec votre stock, même en votre absence");
        LangKeys.add("screen.brutally_realistic.trade.title", "Trading Post of %s", "Poste de troc : %s");
        LangKeys.add("screen.brutally_realistic.trade.offers", "Offers", "Offres");
        LangKeys.add("screen.brutally_realistic.trade.stock", "Stock", "Stock");
        LangKeys.add("screen.brutally_realistic.trade.till", "Till", "Caisse");
        LangKeys.add("screen.brutally_realistic.trade.owner_hint",
                "Click an offer slot with an item to set it (right-click: one more); empty hand clears it.",
                "Cliquez une case d'offre avec un objet pour la régler (clic droit : un de plus) ; main vide pour l'effacer.");
        LangKeys.add("screen.brutally_realistic.trade.owner_short",
                "Click an offer slot with an item; empty hand to clear.",
                "Cliquez une case d'offre avec un objet ; main vide pour l'effacer.");
        LangKeys.add("screen.brutally_realistic.trade.button", "Trade", "Troquer");
        // in_stock shows a count through %s, while many_in_stock has a fixed "15+". Moving that
        // threshold means editing this text.
        LangKeys.add("screen.brutally_realistic.trade.in_stock", "%s left", "reste %s");
        LangKeys.add("screen.brutally_realistic.trade.many_in_stock", "15+ left", "reste 15+");
        LangKeys.add("screen.brutally_realistic.trade.sold_out", "Sold out", "Épuisé");
        LangKeys.add("screen.brutally_realistic.trade.gives", "Gives", "Donne");
        LangKeys.add("screen.brutally_realistic.trade.wants", "Wants", "Veut");
        LangKeys.add("message.brutally_realistic.trade.no_offer", "This offer is empty", "Cette offre est vide");
        // This message and screen.trade.sold_out both read "Sold out" but are separate keys, so
        // editing one leaves the other unchanged.
        LangKeys.add("message.brutally_realistic.trade.out_of_stock", "Sold out", "Épuisé");
        // There are two placeholders joined by a multiplication sign. For example, 4 and an item
        // name give "You need 4 × <item>".
        LangKeys.add("message.brutally_realistic.trade.cannot_pay", "You need %s × %s", "Il vous faut %s × %s");
        LangKeys.add("message.brutally_realistic.trade.till_full", "The till is full: the owner must empty it",
                "La caisse est pleine : le propriétaire doit la vider");
        LangKeys.add("advancement.brutally_realistic.tribe.four_roles.title", "Four Trades", "Quatre métiers");
        LangKeys.add("advancement.brutally_realistic.tribe.four_roles.description",
                "Four distinct primary roles in the tribe", "Quatre rôles principaux distincts dans la tribu");
        LangKeys.add("advancement.brutally_realistic.tribe.hearth_fire.title", "Hearth Fire", "Feu central");
        LangKeys.add("advancement.brutally_realistic.tribe.hearth_fire.description",
                "Light a central firepit", "Allumer un grand foyer");
        LangKeys.add("advancement.brutally_realistic.tribe.feast.title", "Feast", "Festin");
        // "Two tribe members" is literal text, as are the 500 blocks, 100 XP and seven days in the
        // advancements that follow.
        LangKeys.add("advancement.brutally_realistic.tribe.feast.description",
                "Eat with two tribe members by the firepit", "Manger avec deux membres de la tribu au grand foyer");
        LangKeys.add("advancement.brutally_realistic.tribe.smoke_signal.title", "Smoke Signal", "Signal de fumée");
        LangKeys.add("advancement.brutally_realistic.tribe.smoke_signal.description",
                "Send a smoke signal", "Envoyer un signal de fumée");
        LangKeys.add("advancement.brutally_realistic.tribe.answered.title", "Answered", "Réponse");
        LangKeys.add("advancement.brutally_realistic.tribe.answered.description",
                "See a smoke signal from 500 blocks or more", "Apercevoir un signal de fumée à 500 blocs ou plus");
        LangKeys.add("advancement.brutally_realistic.tribe.teacher.title", "Teacher", "Enseignant");
        LangKeys.add("advancement.brutally_realistic.tribe.teacher.description",
                "Share 100 XP with your tribe", "Partager 100 XP avec votre tribu");
        LangKeys.add("advancement.brutally_realistic.tribe.hermit.title", "Hermit", "Ermite");
        LangKeys.add("advancement.brutally_realistic.tribe.hermit.description",
                "Seven days alone without a critical state", "Sept jours seul sans état critique");
    }
}
