/*
 * Registers every translatable string of the sleep module, passing each key to LangKeys.add with
 * an English text and then a French one, as the strings themselves show. Keys are grouped by where
 * the game uses them: block and item names, tooltips, effect names, chat messages, the wake-up
 * toast, sound subtitles and advancements. A key only takes effect if other code asks for exactly
 * the same string; SleepModule's tooltip hook, for example, requests five of the tooltip keys.
 * Placeholders written %s are filled in order by the arguments the caller passes.
 */
package com.garterix.sleep;

import com.garterix.core.data.LangKeys;

/**
 * English strings and French translations for the sleep module.
 */
public final class SleepLang {

    /**
     * SleepModule.init calls this once, last among the registry inits. Each call hands every key
     * to LangKeys.add again, and nothing here checks whether it already ran.
     */
    public static void init() {

        // -- Blocks and items --
        LangKeys.add("block.brutally_realistic.bedroll", "Bedroll", "Couchage");
        // Bedroll, straw mattress and oil lamp use block.* keys because SleepItems builds their
        // items with useBlockDescriptionPrefix. One key therefore names both the block and the
        // item.
        LangKeys.add("block.brutally_realistic.straw_mattress", "Straw Mattress",
                "Paillasse");
        LangKeys.add("block.brutally_realistic.oil_lamp", "Oil Lamp",
                "Lampe \u00e0 graisse");
        // The unfired lamp, fur blanket and sleep mask are registered without the block prefix, so
        // their names come from item.* keys.
        LangKeys.add("item.brutally_realistic.unfired_oil_lamp", "Unfired Oil Lamp",
                "Lampe \u00e0 graisse crue");
        LangKeys.add("item.brutally_realistic.fur_blanket", "Fur Blanket",
                "Couverture de fourrure");
        LangKeys.add("item.brutally_realistic.sleep_mask", "Sleep Mask",
                "Bandeau de nuit");

        // -- Tooltips --
        LangKeys.add("tooltip.brutally_realistic.oil_lamp.fuel", "Tallow: %s/%s",
                "Suif : %s/%s");
        // The fuel line above takes two arguments shown as a/b. This lit key and the fuel key are
        // not added by SleepModule's tooltip hook.
        LangKeys.add("tooltip.brutally_realistic.oil_lamp.lit", "Lit", "Allum\u00e9e");
        // Shares its prefix with the fuel and lit keys but is a separate key. It is the one
        // SleepModule adds for every oil lamp stack.
        LangKeys.add("tooltip.brutally_realistic.oil_lamp",
                "Fill with tallow, light with a flame; sneak-use to put out",
                "Se remplit au suif, s'allume \u00e0 une flamme ; accroupi + clic pour l'\u00e9teindre");
        // The figures 0.6 and 0.7 here, and the +0.15 below, are plain text. Nothing in this file
        // ties them to the values the sleep logic uses, so they must be edited by hand if those
        // change. The French writes decimals with a comma.
        LangKeys.add("tooltip.brutally_realistic.bedroll",
                "Sleep anywhere (quality 0.6); does not set your spawn",
                "Dormir n'importe o\u00f9 (qualit\u00e9 0,6) ; ne fixe pas la r\u00e9apparition");
        LangKeys.add("tooltip.brutally_realistic.straw_mattress",
                "Straw bedding (quality 0.7); does not set your spawn",
                "Couchage de paille (qualit\u00e9 0,7) ; ne fixe pas la r\u00e9apparition");
        LangKeys.add("tooltip.brutally_realistic.fur_blanket",
                "Lay on a bedroll or mattress: +0.15 sleep quality, fewer nightmares",
                "Se pose sur un couchage ou une paillasse : +0,15 de qualit\u00e9, moins de cauchemars");
        // SleepModule checks the bedroll, straw mattress, fur blanket, sleep mask and oil lamp in
        // that order and adds at most one of these lines per stack.
        LangKeys.add("tooltip.brutally_realistic.sleep_mask",
                "Worn on the head: light no longer disturbs sleep",
                "Port\u00e9 sur la t\u00eate : la lumi\u00e8re ne g\u00eane plus le sommeil");

        // -- Effects --
        LangKeys.add("effect.brutally_realistic.well_rested", "Well Rested",
                "Bien repos\u00e9");
        // Effect display names follow the effect.<namespace>.<id> pattern, so each key must match
        // the id of a registered effect exactly.
        LangKeys.add("effect.brutally_realistic.poor_sleep", "Poor Sleep",
                "Mauvaise nuit");
        LangKeys.add("effect.brutally_realistic.sleep_deprived", "Sleep Deprived",
                "Priv\u00e9 de sommeil");
        LangKeys.add("effect.brutally_realistic.nightmare", "Nightmare", "Cauchemar");

        // -- Messages (chat) --
        LangKeys.add("message.brutally_realistic.sleep.not_tired",
                "You are not tired enough to sleep",
                "Vous n'\u00eates pas assez fatigu\u00e9 pour dormir");
        // Chat lines are sent by code outside this file. Every message here is a fixed sentence
        // except rest_end, which takes one argument.
        LangKeys.add("message.brutally_realistic.sleep.too_cold",
                "Too cold to sleep: find a fire", "Trop froid pour dormir : trouvez un feu");
        LangKeys.add("message.brutally_realistic.sleep.bleeding",
                "You are bleeding too much to sleep",
                "Vous saignez trop pour dormir");
        LangKeys.add("message.brutally_realistic.sleep.downed",
                "You cannot sleep while downed", "Impossible de dormir \u00e0 terre");
        LangKeys.add("message.brutally_realistic.sleep.restless",
                "Your heart is still racing; you cannot fall back asleep yet",
                "Votre c\u0153ur bat encore trop fort ; impossible de vous rendormir pour l'instant");
        // ground_hint and rest_hint differ only in the final verb, as do ground_start and
        // rest_start. Lying down to sleep and lying down to rest are separate keys and have to
        // stay paired.
        LangKeys.add("message.brutally_realistic.sleep.ground_hint",
                "Keep looking down to lie on the ground",
                "Continuez \u00e0 regarder le sol pour vous allonger");
        LangKeys.add("message.brutally_realistic.sleep.rest_hint",
                "Keep looking down to rest on the ground",
                "Continuez \u00e0 regarder le sol pour vous reposer");
        LangKeys.add("message.brutally_realistic.sleep.ground_start",
                "You lie down on the hard ground",
                "Vous vous allongez \u00e0 m\u00eame le sol");
        LangKeys.add("message.brutally_realistic.sleep.rest_start",
                "You lie down and rest without sleeping",
                "Vous vous allongez et vous reposez sans dormir");
        // The single argument is the amount of fatigue removed. The French puts a typographic
        // minus sign where the English uses a hyphen.
        LangKeys.add("message.brutally_realistic.sleep.rest_end",
                "Rested: fatigue -%s", "Repos : fatigue \u2212%s");
        LangKeys.add("message.brutally_realistic.sleep.woken_by_noise",
                "A loud noise wakes you up!", "Un bruit fort vous r\u00e9veille !");
        // The word nightmare appears in four separate keys (effect, message, toast and
        // advancement), so renaming one leaves the others untouched.
        LangKeys.add("message.brutally_realistic.sleep.nightmare",
                "You wake up with a start, drenched in sweat",
                "Vous vous r\u00e9veillez en sursaut, tremp\u00e9 de sueur");
        LangKeys.add("message.brutally_realistic.sleep.collapse_end",
                "You come round on the ground, still exhausted",
                "Vous revenez \u00e0 vous sur le sol, encore \u00e9puis\u00e9");
        LangKeys.add("message.brutally_realistic.sleep.lamp_full",
                "The lamp is full", "La lampe est pleine");
        LangKeys.add("message.brutally_realistic.sleep.lamp_empty",
                "The lamp has no tallow", "La lampe n'a plus de suif");
        // The three flame sources appear only in the text. Nothing here links them to the items
        // that actually light the lamp.
        LangKeys.add("message.brutally_realistic.sleep.lamp_needs_flame",
                "Light the lamp with a flame (fire striker, torch, campfire)",
                "Allumez la lampe avec une flamme (briquet, torche, feu de camp)");

        // -- Wake-up summary (toast) --
        LangKeys.add("toast.brutally_realistic.sleep.title",
                "Sleep: %s h, quality %s", "Sommeil : %s h, qualit\u00e9 %s");
        // Each line of the summary is its own key. The title above takes two arguments, hours
        // first and then quality.
        LangKeys.add("toast.brutally_realistic.sleep.normal",
                "An ordinary night", "Une nuit ordinaire");
        LangKeys.add("toast.brutally_realistic.sleep.well_rested",
                "Well rested: +regeneration, +experience",
                "Bien repos\u00e9 : +r\u00e9g\u00e9n\u00e9ration, +exp\u00e9rience");
        LangKeys.add("toast.brutally_realistic.sleep.poor_sleep",
                "Poor sleep: you wake up still tired",
                "Mauvaise nuit : vous vous r\u00e9veillez encore fatigu\u00e9");
        LangKeys.add("toast.brutally_realistic.sleep.nightmare",
                "Nightmare: the night is cut short",
                "Cauchemar : la nuit est \u00e9court\u00e9e");
        // good, average and bad are bare words with no placeholder. The French forms are feminine
        // to agree with qualité.
        LangKeys.add("toast.brutally_realistic.sleep.quality.good",
                "good", "bonne");
        LangKeys.add("toast.brutally_realistic.sleep.quality.average",
                "average", "moyenne");
        LangKeys.add("toast.brutally_realistic.sleep.quality.bad",
                "bad", "mauvaise");

        // -- Sound subtitles --
        LangKeys.add("subtitles.brutally_realistic.sleep.gasp", "Gasp", "Sursaut");
        // A subtitle is shown only when a sound event definition names its key, so these keys must
        // match those definitions.
        LangKeys.add("subtitles.brutally_realistic.sleep.snore", "Snoring", "Ronflement");
        LangKeys.add("subtitles.brutally_realistic.sleep.heartbeat", "Heartbeat",
                "Battement de c\u0153ur");
        // The hallucination_ prefix separates imagined sounds from the night_ ambience keys
        // further down. The first two end in a question mark in both languages.
        LangKeys.add("subtitles.brutally_realistic.sleep.hallucination_steps",
                "Footsteps?", "Des pas ?");
        LangKeys.add("subtitles.brutally_realistic.sleep.hallucination_growl",
                "Growling?", "Un grognement ?");
        LangKeys.add("subtitles.brutally_realistic.sleep.hallucination_whisper",
                "Whispers", "Chuchotements");
        LangKeys.add("subtitles.brutally_realistic.sleep.hallucination_breath",
                "Breathing", "Respiration");
        LangKeys.add("subtitles.brutally_realistic.sleep.hallucination_door",
                "Door creaks", "Grincement de porte");
        LangKeys.add("subtitles.brutally_realistic.sleep.hallucination_scream",
                "Distant scream", "Cri lointain");
        LangKeys.add("subtitles.brutally_realistic.sleep.night_wind",
                "Night wind", "Vent nocturne");
        LangKeys.add("subtitles.brutally_realistic.sleep.night_rustle",
                "Rustling", "Bruissement");
        LangKeys.add("subtitles.brutally_realistic.sleep.night_creature",
                "Night creature", "Cr\u00e9ature nocturne");
        LangKeys.add("subtitles.brutally_realistic.sleep.night_distant",
                "Distant howl", "Hurlement lointain");

        // -- Advancements --
        LangKeys.add("advancement.brutally_realistic.sleep.root.title",
                "Sleep & Night", "Sommeil & nuit");
        // Advancement text comes in title and description pairs under one path, root first. Each
        // path must match the keys the advancement definitions reference.
        LangKeys.add("advancement.brutally_realistic.sleep.root.description",
                "Dark nights, real sleep and what haunts it",
                "Nuits sombres, vrai sommeil et ce qui le hante");
        LangKeys.add("advancement.brutally_realistic.sleep.first_night.title",
                "First Night", "Premi\u00e8re nuit");
        LangKeys.add("advancement.brutally_realistic.sleep.first_night.description",
                "Sleep through the night", "Dormir une nuit");
        LangKeys.add("advancement.brutally_realistic.sleep.well_rested.title",
                "Well Rested", "Bien repos\u00e9");
        // Six hours and 0.8 are only words here and do not set the advancement's criteria.
        LangKeys.add("advancement.brutally_realistic.sleep.well_rested.description",
                "Sleep six hours with a quality of 0.8 or more",
                "Dormir six heures avec une qualit\u00e9 d'au moins 0,8");
        LangKeys.add("advancement.brutally_realistic.sleep.rough_night.title",
                "Sleepless", "Nuit blanche");
        // The key path says rough_night while the shown title says Sleepless, so search by key,
        // not by title, when changing it.
        LangKeys.add("advancement.brutally_realistic.sleep.rough_night.description",
                "Reach 80 fatigue", "Atteindre 80 de fatigue");
        LangKeys.add("advancement.brutally_realistic.sleep.collapse.title",
                "Collapse", "Effondrement");
        LangKeys.add("advancement.brutally_realistic.sleep.collapse.description",
                "Fall asleep on the spot from exhaustion",
                "S'endormir sur place d'\u00e9puisement");
        LangKeys.add("advancement.brutally_realistic.sleep.nightmare.title",
                "Nightmare", "Cauchemar");
        LangKeys.add("advancement.brutally_realistic.sleep.nightmare.description",
                "Wake up with a start", "Se r\u00e9veiller en sursaut");
        LangKeys.add("advancement.brutally_realistic.sleep.lamplighter.title",
                "Lamplighter", "Allumeur de lampes");
        LangKeys.add("advancement.brutally_realistic.sleep.lamplighter.description",
                "Light an oil lamp", "Allumer une lampe \u00e0 graisse");
        LangKeys.add("advancement.brutally_realistic.sleep.dark_and_full_of_terrors.title",
                "Dark and Full of Terrors", "Sombre et pleine de terreurs");
        LangKeys.add("advancement.brutally_realistic.sleep.dark_and_full_of_terrors.description",
                "Sleep a whole night outside without any light",
                "Dormir une nuit enti\u00e8re dehors sans aucune lumi\u00e8re");
        LangKeys.add("advancement.brutally_realistic.sleep.seven_nights.title",
                "Seven Nights", "Sept nuits");
        LangKeys.add("advancement.brutally_realistic.sleep.seven_nights.description",
                "Seven consecutive nights well rested", "Sept nuits cons\u00e9cutives bien repos\u00e9");
        LangKeys.add("advancement.brutally_realistic.sleep.watchman.title",
                "Watchman", "Veilleur");
        // The last pair. Each advancement added later needs both a title and a description key.
        LangKeys.add("advancement.brutally_realistic.sleep.watchman.description",
                "Keep watch by the fire while a companion sleeps",
                "Veiller pr\u00e8s du feu pendant qu'un compagnon dort");
    }

    /**
     * All work is static, so the class is never instantiated.
     */
    private SleepLang() {
    }
}
