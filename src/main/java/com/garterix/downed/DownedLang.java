/*
 * Registers the downed module's translation keys, each with an English text and a French text.
 * Where a string has %s placeholders, both languages use the same number of them in the same
 * order, because arguments are filled in by position. The private advancement helper turns one
 * path into a title key and a description key.
 */
package com.garterix.downed;

import com.garterix.core.data.LangKeys;

/**
 * Lang strings for the downed module: corpse entity, items, effect, messages, HUD,
 * commands, subtitles and advancements.
 */
public final class DownedLang {
    private DownedLang() {}

    public static void init() {
        // Plain names for the two corpse entity types registered in DownedEntities.
        LangKeys.add("entity.brutally_realistic.corpse", "Corpse", "Cadavre");
        LangKeys.add("entity.brutally_realistic.skeleton_corpse", "Skeleton", "Squelette");
        // The named variants take the dead player's name as their only argument; the French text
        // places it after the noun.
        LangKeys.add("entity.brutally_realistic.corpse.named", "%s's corpse", "Cadavre de %s");
        LangKeys.add("entity.brutally_realistic.skeleton_corpse.named", "%s's skeleton", "Squelette de %s");

        // Display name for the bone pile item from DownedItems.
        LangKeys.add("item.brutally_realistic.bone_pile", "Bone Pile", "Ossements");

        // Name of the downed mob effect registered in DownedEffects.
        LangKeys.add("effect.brutally_realistic.downed", "Downed", "À terre");

        // Stats page
        LangKeys.add("stat.brutally_realistic.downed", "Downed", "À terre");

        // Key mappings
        LangKeys.add("key.brutally_realistic.cry", "Cry for help (downed)", "Appeler à l'aide (à terre)");
        // Labels for the two actions a downed player can take. The HUD keys line further down
        // takes two arguments for the same two actions, in the same order.
        LangKeys.add("key.brutally_realistic.give_up", "Give up (downed)", "Abandonner (à terre)");

        // Messages
        LangKeys.add("message.brutally_realistic.downed.down",
                "You are down! Crawl to safety or wait for help.",
                "Vous êtes à terre ! Rampez à l'abri ou attendez de l'aide.");
        // Takes the downed player's name.
        LangKeys.add("message.brutally_realistic.downed.announce", "%s is down!", "%s est à terre !");
        LangKeys.add("message.brutally_realistic.downed.revived",
                "You are back on your feet, but shaken.", "Vous êtes relevé, mais ébranlé.");
        // The argument is the name of the player who was revived; the message above it takes no
        // argument.
        LangKeys.add("message.brutally_realistic.downed.revived_other", "You revived %s.", "Vous avez réanimé %s.");
        // Two arguments in order: the name of the player crying for help, then the distance in
        // blocks.
        LangKeys.add("message.brutally_realistic.downed.cry",
                "%s is calling for help (%s blocks away).",
                "%s appelle à l'aide (à %s blocs).");
        LangKeys.add("message.brutally_realistic.downed.cried", "You cry for help.", "Vous appelez à l'aide.");
        LangKeys.add("message.brutally_realistic.downed.cry_cooldown",
                "You have no breath left to shout.", "Vous n'avez plus de souffle pour crier.");
        // Two arguments with only a space between them, in the same order in both languages.
        LangKeys.add("message.brutally_realistic.downed.revive_progress",
                "Reviving %s %s", "Réanimation de %s %s");
        LangKeys.add("message.brutally_realistic.downed.revive_interrupted",
                "Revival interrupted: stay still.", "Réanimation interrompue : restez immobile.");
        LangKeys.add("message.brutally_realistic.downed.revive_hands",
                "Empty your hands or hold a bandage, poultice, disinfectant or suture kit.",
                "Videz vos mains ou tenez un bandage, un cataplasme, un désinfectant ou une trousse de suture.");
        LangKeys.add("message.brutally_realistic.downed.revive_needs_bandage",
                "Hold a bandage in your off hand as well.", "Tenez aussi un bandage dans la main secondaire.");
        LangKeys.add("message.brutally_realistic.downed.revive_team",
                "You can only revive members of your team.",
                "Vous ne pouvez réanimer que les membres de votre équipe.");
        LangKeys.add("message.brutally_realistic.downed.suture_useless",
                "No arterial bleeding to stitch.", "Aucune hémorragie artérielle à suturer.");
        LangKeys.add("message.brutally_realistic.downed.drag_start",
                "You start dragging %s.", "Vous commencez à traîner %s.");
        LangKeys.add("message.brutally_realistic.downed.drag_stop",
                "You let go.", "Vous lâchez prise.");
        LangKeys.add("message.brutally_realistic.downed.drag_arm",
                "You cannot drag anyone with a fractured arm.", "Impossible de traîner avec un bras fracturé.");
        LangKeys.add("message.brutally_realistic.downed.carry",
                "You lift %s onto your shoulders (sneak to put down).",
                "Vous hissez %s sur vos épaules (accroupissez-vous pour déposer).");
        LangKeys.add("message.brutally_realistic.downed.put_down",
                "You put your load down.", "Vous déposez votre fardeau.");
        // The 45 seconds is fixed text, not filled from a value, so it has to be edited by hand if
        // the bandage time changes.
        LangKeys.add("message.brutally_realistic.downed.bandage_time",
                "The bandage buys you 45 seconds.", "Le bandage vous fait gagner 45 secondes.");
        LangKeys.add("message.brutally_realistic.downed.solo_revive",
                "You come round on your own, exhausted.", "Vous reprenez connaissance seul, épuisé.");
        // The owner's name comes first, then the lock time left in minutes.
        LangKeys.add("message.brutally_realistic.corpse.locked",
                "This corpse belongs to %s (locked for %s more min).",
                "Ce cadavre appartient à %s (verrouillé encore %s min).");
        LangKeys.add("message.brutally_realistic.corpse.bones",
                "You gather the bones.", "Vous ramassez les ossements.");

        // HUD
        LangKeys.add("hud.brutally_realistic.downed.timer", "Bleeding out: %s", "Agonie : %s");
        LangKeys.add("hud.brutally_realistic.downed.help",
                "A teammate can revive you (hold right-click)",
                "Un coéquipier peut vous réanimer (clic droit maintenu)");
        // Both arguments are key names: cry for help first, then give up.
        LangKeys.add("hud.brutally_realistic.downed.keys",
                "%s: cry for help  ·  %s: give up",
                "%s : appeler à l'aide  ·  %s : abandonner");
        // Takes a single key name.
        LangKeys.add("hud.brutally_realistic.downed.confirm",
                "Press %s again to give up", "Appuyez encore sur %s pour abandonner");
        LangKeys.add("hud.brutally_realistic.downed.frozen", "Stabilised", "Stabilisé");
        // The argument is a number of seconds.
        LangKeys.add("hud.brutally_realistic.downed.cooldown",
                "Shaken: another collapse would be fatal (%s s)",
                "Ébranlé : une nouvelle chute serait fatale (%s s)");

        // /deaths
        LangKeys.add("command.brutally_realistic.deaths.none",
                "No recorded death.", "Aucune mort enregistrée.");
        // Seven positional arguments, kept in the same order in French, where only the connecting
        // words change.
        LangKeys.add("command.brutally_realistic.deaths.line",
                "%s — %s at %s %s %s (%s), %s min ago",
                "%s — %s en %s %s %s (%s), il y a %s min");

        // Subtitles
        LangKeys.add("subtitles.brutally_realistic.downed.fall", "Someone collapses", "Quelqu'un s'effondre");
        LangKeys.add("subtitles.brutally_realistic.downed.cry", "Cry for help", "Appel à l'aide");
        LangKeys.add("subtitles.brutally_realistic.downed.revive", "Player revived", "Joueur réanimé");
        LangKeys.add("subtitles.brutally_realistic.downed.drag", "Dragging", "Traînage");
        LangKeys.add("subtitles.brutally_realistic.downed.heartbeat", "Heartbeat", "Battement de cœur");

        // Advancements
        advancement("downed.first_down", "Still Breathing", "Fall to the ground without dying",
                "À terre", "Tomber à terre sans mourir");
        advancement("downed.revived", "Back From The Brink", "Be revived by a teammate",
                "Ressuscité", "Être réanimé par un coéquipier");
        advancement("downed.rescuer", "Rescuer", "Revive a downed player",
                "Sauveteur", "Réanimer un joueur à terre");
        // The 10 blocks is fixed text in both languages.
        advancement("downed.dragged_to_safety", "Dragged To Safety",
                "Drag a downed player 10 blocks, then revive them",
                "Tiré d'affaire", "Traîner un joueur à terre sur 10 blocs puis le réanimer");
        advancement("downed.on_my_shoulders", "On My Shoulders", "Carry a downed player",
                "Sur mes épaules", "Porter un joueur à terre");
        // The 10 seconds matches DownedMath.isCloseCall, which checks for fewer than 200 ticks, so
        // the text and the check must change together.
        advancement("downed.close_call", "Close Call", "Be revived with less than 10 seconds left",
                "Il était moins une", "Être réanimé à moins de 10 secondes de la fin");
        advancement("downed.bled_out", "Bled Out", "Die from your wounds while down",
                "Vidé de son sang", "Mourir de ses blessures à terre");
        advancement("downed.grave_robber", "Grave Robber", "Open another player's corpse",
                "Pilleur de tombe", "Ouvrir le cadavre d'un autre joueur");
    }

    /**
     * Builds both keys from one path: for example, "downed.rescuer" gives
     * advancement.brutally_realistic.downed.rescuer.title and .description, and each key gets its
     * English and French text.
     */
    private static void advancement(String path, String titleEn, String descEn, String titleFr, String descFr) {
        LangKeys.add("advancement.brutally_realistic." + path + ".title", titleEn, titleFr);
        LangKeys.add("advancement.brutally_realistic." + path + ".description", descEn, descFr);
    }
}
