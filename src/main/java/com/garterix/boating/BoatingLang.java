/*
 * Registers the English and French text for every boating key through LangKeys.add(key, english,
 * french). The adv helper builds each advancement's title and description keys from a short name.
 */
package com.garterix.boating;

import com.garterix.core.data.LangKeys;

/** Les textes de la navigation : objets, entites, infobulles, message et jalons. */
public final class BoatingLang {

    /**
     * Holds only static members.
     */
    private BoatingLang() {}

    /**
     * Called from BoatingModule.init, alongside the registries that use these keys.
     */
    public static void init() {
        LangKeys.add("item.brutally_realistic.log_raft", "Log Raft", "Radeau de rondins");
        LangKeys.add("item.brutally_realistic.dugout_canoe", "Dugout Canoe", "Pirogue");
        LangKeys.add("item.brutally_realistic.paddle", "Paddle", "Pagaie");
        LangKeys.add("entity.brutally_realistic.log_raft", "Log Raft", "Radeau de rondins");
        LangKeys.add("entity.brutally_realistic.dugout_canoe", "Dugout Canoe", "Pirogue");
        LangKeys.add("tooltip.brutally_realistic.log_raft",
                "Heavy, slow and sluggish to turn, but steady",
                "Lourd, lent et long à virer, mais stable");
        LangKeys.add("tooltip.brutally_realistic.dugout_canoe",
                "A hollowed trunk: narrow, fast and quick to turn",
                "Un tronc creusé : étroit, rapide et vif à virer");
        LangKeys.add("tooltip.brutally_realistic.paddle",
                "Hold it in either hand to paddle: bare hands barely move a boat and steer it badly",
                "À tenir dans l'une ou l'autre main pour pagayer : à mains nues, on avance à peine et l'on gouverne mal");
        // Voyage.tick shows this as an overlay to the driver once per ride, after more than
        // PADDLE_REMINDER (6) blocks without a paddle in either hand.
        LangKeys.add("message.brutally_realistic.boating.no_paddle",
                "Without a paddle you row with your hands: slow going, and poor steering",
                "Sans pagaie, vous ramez avec les mains : vous avancez lentement et gouvernez mal");
        // "afloat" and "voyage" share names with the triggers that Voyage.add fires at totals of 1
        // and 500 blocks. "root" has no trigger in BoatingTriggers.
        adv("root", "Afloat", "À flot",
                "Rivers are roads for those who can float.",
                "Les rivières sont des routes pour qui sait flotter.");
        adv("afloat", "Cast Off", "Larguer les amarres",
                "Take to the water on a raft or in a canoe.",
                "Partir sur l'eau en radeau ou en pirogue.");
        // The 500 here is written as literal text, so it must be changed by hand if Voyage.VOYAGE
        // changes.
        adv("voyage", "Down the River", "Au fil de l'eau",
                "Travel 500 blocks on water by raft or canoe, over as many trips as it takes.",
                "Parcourir 500 blocs sur l'eau en radeau ou en pirogue, en autant de sorties qu'il faudra.");
        // The journal chapter key does not use the advancement prefix, so it is added directly
        // rather than through adv.
        LangKeys.add("journal.brutally_realistic.chapter.water", "On the Water", "Sur l'eau");
    }

    /**
     * For example, adv("afloat", ...) adds "advancement.brutally_realistic.boating.afloat.title"
     * and "advancement.brutally_realistic.boating.afloat.description".
     */
    private static void adv(String key, String title, String titleFr,
                            String desc, String descFr) {
        LangKeys.add("advancement.brutally_realistic.boating." + key + ".title", title, titleFr);
        LangKeys.add("advancement.brutally_realistic.boating." + key + ".description",
                desc, descFr);
    }
}
