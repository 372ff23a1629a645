/*
 * Declares English and French translations for the injury content and skill names by passing each
 * key with both texts to LangKeys.add. init() makes all the calls, and small helpers build the
 * block., item., effect. and advancement. key prefixes. Item and effect ids repeat the registry
 * names used in InjuryItems and InjuryEffects, so a renamed registry entry loses its translation
 * unless the id here changes too.
 */
package com.garterix.injury;

import com.garterix.core.data.LangKeys;
import com.garterix.core.skill.SkillType;
import com.garterix.injury.treat.Treatment;

/**
 * English and French strings for the injury content, and the skill names.
 */
public final class InjuryLang {

	private InjuryLang() {
	}

	/**
	 * Only declares strings; calling it twice would add every key again through LangKeys.add.
	 */
	public static void init() {
		block("medicinal_herbs_plant", "Medicinal Herbs", "Herbes médicinales");
		block("blood_stain", "Blood Stain", "Tache de sang");
		item("bandage", "Bandage", "Bandage");
		item("dirty_bandage", "Dirty Bandage", "Bandage sale");
		item("splint", "Splint", "Attelle");
		item("disinfectant_bottle", "Disinfectant", "Flacon désinfectant");
		item("herbal_poultice", "Herbal Poultice", "Cataplasme");
		item("suture_kit", "Suture Kit", "Nécessaire de suture");
		item("tourniquet", "Tourniquet", "Garrot");
		item("willow_bark", "Willow Bark", "Écorce de saule");
		item("crutch", "Crutch", "Béquille");
		effect("bleeding", "Bleeding", "Saignement");
		effect("fractured_arm", "Fractured Arm", "Bras fracturé");
		effect("fractured_leg", "Fractured Leg", "Jambe fracturée");
		effect("concussion", "Concussion", "Commotion");
		effect("infected", "Infected Wound", "Plaie infectée");
		effect("burned", "Burned", "Brûlé");
		effect("frostbitten", "Frostbitten", "Gelure");
		effect("sprained", "Sprained", "Entorse");

		// Body part names are lowercase because messages insert them mid-sentence, as in "Your %s
		// is bleeding".
		LangKeys.add(BodyPart.HEAD.translationKey(), "head", "tête");
		LangKeys.add(BodyPart.TORSO.translationKey(), "torso", "torse");
		LangKeys.add(BodyPart.LEFT_ARM.translationKey(), "left arm", "bras gauche");
		LangKeys.add(BodyPart.RIGHT_ARM.translationKey(), "right arm", "bras droit");
		LangKeys.add(BodyPart.LEFT_LEG.translationKey(), "left leg", "jambe gauche");
		LangKeys.add(BodyPart.RIGHT_LEG.translationKey(), "right leg", "jambe droite");

		// Injury type names are lowercase as well; they fill slots in the body screen line and the
		// healed message.
		LangKeys.add(InjuryType.BLEEDING.translationKey(), "bleeding", "saignement");
		LangKeys.add(InjuryType.FRACTURE.translationKey(), "fracture", "fracture");
		LangKeys.add(InjuryType.CONCUSSION.translationKey(), "concussion", "commotion");
		LangKeys.add(InjuryType.INFECTION.translationKey(), "infection", "infection");
		LangKeys.add(InjuryType.BURN.translationKey(), "burn", "brûlure");
		LangKeys.add(InjuryType.FROSTBITE.translationKey(), "frostbite", "gelure");
		LangKeys.add(InjuryType.SPRAIN.translationKey(), "sprain", "entorse");

		// Treatment names fill the %s slots of the treatment.applied and treatment.received
		// messages.
		LangKeys.add(Treatment.BANDAGE.translationKey(), "bandage", "bandage");
		LangKeys.add(Treatment.SPLINT.translationKey(), "splint", "attelle");
		LangKeys.add(Treatment.DISINFECTANT.translationKey(), "disinfectant", "désinfectant");
		LangKeys.add(Treatment.POULTICE.translationKey(), "poultice", "cataplasme");
		LangKeys.add(Treatment.SUTURE.translationKey(), "suture", "suture");
		LangKeys.add(Treatment.TOURNIQUET.translationKey(), "tourniquet", "garrot");
		LangKeys.add(Treatment.WILLOW_BARK.translationKey(), "willow bark", "écorce de saule");

		// Skill names are capitalised because they start the level-up message, as in "Healer:
		// level 3!".
		LangKeys.add(SkillType.SMITH.translationKey(), "Smith", "Forgeron");
		LangKeys.add(SkillType.HUNTER.translationKey(), "Hunter", "Chasseur");
		LangKeys.add(SkillType.HEALER.translationKey(), "Healer", "Guérisseur");
		LangKeys.add(SkillType.FARMER.translationKey(), "Farmer", "Cultivateur");
		LangKeys.add(SkillType.SURVIVALIST.translationKey(), "Survivalist", "Survivant");
		LangKeys.add(SkillType.BUILDER.translationKey(), "Builder", "Bâtisseur");
		LangKeys.add("message.brutally_realistic.skill.level_up",
				"%s: level %s!", "%s : niveau %s !");
		// Messages for the injury types appear to take the body part first and the level second.
		LangKeys.add("message.brutally_realistic.injury.bleeding",
				"Your %s is bleeding (level %s).", "Votre %s saigne (niveau %s).");
		LangKeys.add("message.brutally_realistic.injury.fracture",
				"Your %s is fractured!", "Votre %s est fracturé(e) !");
		// Using %2$s skips the first argument, so concussion can share that argument list. The
		// arguments (head, 2) give "You are concussed (level 2)."
		LangKeys.add("message.brutally_realistic.injury.concussion",
				"You are concussed (level %2$s).", "Vous êtes commotionné (niveau %2$s).");
		LangKeys.add("message.brutally_realistic.injury.infection",
				"Your %s is infected (level %s).", "Votre %s s'infecte (niveau %s).");
		LangKeys.add("message.brutally_realistic.injury.burn",
				"Your %s is burned (level %s).", "Votre %s est brûlé(e) (niveau %s).");
		// Uses only the first argument; frostbite and sprain messages show no level.
		LangKeys.add("message.brutally_realistic.injury.frostbite",
				"Your %s is frostbitten.", "Votre %s est gelé(e).");
		LangKeys.add("message.brutally_realistic.injury.sprain",
				"You sprained your %s.", "Vous vous êtes foulé la %s.");
		// French reorders the arguments by position. The arguments (fracture, left leg) give
		// "fracture of your left leg has healed." and "Votre jambe gauche : fracture guéri(e)."
		LangKeys.add("message.brutally_realistic.injury.healed",
				"%s of your %s has healed.", "Votre %2$s : %1$s guéri(e).");
		LangKeys.add("message.brutally_realistic.injury.tourniquet_numb",
				"The tourniquet on your %s has cut circulation for too long.",
				"Le garrot sur votre %s a coupé la circulation trop longtemps.");
		LangKeys.add("message.brutally_realistic.injury.bow_arm",
				"You cannot draw with a fractured arm.",
				"Impossible de bander un arc avec un bras fracturé.");
		// The _other variant takes the treated player's name for when someone else is the target.
		LangKeys.add("message.brutally_realistic.treatment.nothing",
				"Nothing this treatment can help with.", "Rien que ce soin puisse traiter.");
		LangKeys.add("message.brutally_realistic.treatment.nothing_other",
				"%s has nothing this treatment can help with.",
				"%s n'a rien que ce soin puisse traiter.");
		LangKeys.add("message.brutally_realistic.treatment.applied",
				"%s applied to the %s.", "%s appliqué(e) : %s.");
		LangKeys.add("message.brutally_realistic.treatment.received",
				"%s treats you (%s).", "%s vous soigne (%s).");
		// The numbers in these tooltips (3 days, 80%, 30 min, Healer 2) are literal text, so they
		// must be edited by hand if treatment behaviour changes.
		LangKeys.add("tooltip.brutally_realistic.treatment.bandage",
				"Stops light bleeding, protects wounds and sprains. Hold right click on yourself or a player.",
				"Arrête les saignements légers, protège les plaies et les entorses. Maintenir le clic droit sur soi ou sur un joueur.");
		LangKeys.add("tooltip.brutally_realistic.treatment.splint",
				"Sets a fractured arm or leg so it can heal (3 days).",
				"Éclisse un bras ou une jambe fracturée pour la guérison (3 jours).");
		LangKeys.add("tooltip.brutally_realistic.treatment.disinfectant",
				"Clears an infection (80%) and protects open wounds for 30 min.",
				"Élimine une infection (80 %) et protège les plaies 30 min.");
		LangKeys.add("tooltip.brutally_realistic.treatment.poultice",
				"Reduces an infection by one level, soothes burns.",
				"Réduit une infection d'un niveau, apaise les brûlures.");
		LangKeys.add("tooltip.brutally_realistic.treatment.suture",
				"Closes heavy bleeding (tourniquet first for arterial bleeding, or Healer 2).",
				"Referme un saignement grave (garrot d'abord pour un saignement artériel, ou Guérisseur 2).");
		LangKeys.add("tooltip.brutally_realistic.treatment.tourniquet",
				"Stops arterial bleeding on a limb for a few minutes. Suture before it numbs the limb.",
				"Stoppe un saignement artériel sur un membre quelques minutes. Suturer avant que le membre s'engourdisse.");
		LangKeys.add("tooltip.brutally_realistic.treatment.willow_bark",
				"Chew to halve the remaining time of a concussion.",
				"À mâcher : divise par deux la durée restante d'une commotion.");
		// The crutch and dirty bandage tooltips are plain keys, not under the treatment. prefix.
		LangKeys.add("tooltip.brutally_realistic.crutch",
				"Hold in main hand with a splinted leg: faster walking.",
				"À tenir en main principale avec une jambe éclissée : marche plus rapide.");
		LangKeys.add("tooltip.brutally_realistic.dirty_bandage",
				"Boil on a campfire to clean it.",
				"À faire bouillir au feu de camp pour le nettoyer.");

		LangKeys.add("screen.brutally_realistic.body.injuries",
				"Injuries:", "Blessures :");
		LangKeys.add("screen.brutally_realistic.body.injuries.none",
				"none", "aucune");
		// Three slots in a row, for example "left leg: fracture (splinted)", with the last slot
		// holding one of the bracketed status keys below.
		LangKeys.add("screen.brutally_realistic.body.injury.line",
				"%s: %s %s", "%s : %s %s");
		LangKeys.add("screen.brutally_realistic.body.injury.bandaged",
				"(bandaged)", "(bandé)");
		LangKeys.add("screen.brutally_realistic.body.injury.dirty",
				"(dirty bandage!)", "(bandage sale !)");
		LangKeys.add("screen.brutally_realistic.body.injury.splinted",
				"(splinted)", "(éclissé)");
		LangKeys.add("screen.brutally_realistic.body.injury.tourniquet",
				"(tourniquet)", "(garrot)");
		// Takes the Healer level as its single argument.
		LangKeys.add("screen.brutally_realistic.body.skills",
				"Healer level %s", "Guérisseur niveau %s");

		// Label for the injury stat on the HUD.
		LangKeys.add("hud.brutally_realistic.stat.injury", "Injury", "Blessure");

		// Subtitle keys shown for the injury sound events.
		LangKeys.add("subtitles.brutally_realistic.injury.bone_crack", "Bone cracks", "Os qui craque");
		LangKeys.add("subtitles.brutally_realistic.injury.bandage", "Bandaging", "Bandage");
		LangKeys.add("subtitles.brutally_realistic.injury.suture", "Suturing", "Suture");
		LangKeys.add("subtitles.brutally_realistic.injury.heartbeat", "Heartbeat", "Battement de cœur");
		LangKeys.add("subtitles.brutally_realistic.injury.groan", "Groaning", "Gémissement");

		// Advancements.
		adv("injury.first_blood", "First Blood", "Bleed for the first time.",
				"Premier sang", "Saigner pour la première fois.");
		// Each adv call takes the path, then the English title and description, then the French
		// title and description.
		adv("injury.bandaged", "Patched Up", "Apply a bandage.",
				"Pansé", "Poser un bandage.");
		adv("injury.broken_bone", "Broken Bone", "Fracture a limb.",
				"Os brisé", "Se fracturer un membre.");
		adv("injury.splinted", "Splinted", "Set a fracture with a splint.",
				"Éclissé", "Poser une attelle sur une fracture.");
		adv("injury.walking_again", "Walking Again", "Let a fracture heal completely.",
				"De nouveau sur pied", "Laisser une fracture guérir complètement.");
		adv("injury.seeing_stars", "Seeing Stars", "Get a concussion.",
				"Des étoiles", "Subir une commotion.");
		adv("injury.clean_wound", "Clean Wound", "Use a disinfectant.",
				"Plaie propre", "Utiliser un désinfectant.");
		adv("injury.stitched", "Stitched", "Suture a wound.",
				"Recousu", "Suturer une plaie.");
		adv("injury.tourniquet", "The Tourniquet", "Stop an arterial bleeding with a tourniquet.",
				"Le garrot", "Stopper un saignement artériel avec un garrot.");
		adv("injury.medic", "Medic", "Treat another player.",
				"Médecin", "Soigner un autre joueur.");
		adv("injury.field_surgeon", "Field Surgeon", "Reach Healer level 5.",
				"Chirurgien de campagne", "Atteindre le niveau 5 de Guérisseur.");
		// Sepsis appears only in this advancement text; the path still follows the injury. prefix.
		adv("injury.sepsis_survivor", "Back from the Brink", "Recover from sepsis.",
				"Revenu de loin", "Guérir d'une septicémie.");
	}

	/**
	 * Builds block.brutally_realistic.<id>.
	 */
	private static void block(String id, String en, String fr) {
		LangKeys.add("block.brutally_realistic." + id, en, fr);
	}

	/**
	 * Builds item.brutally_realistic.<id>.
	 */
	private static void item(String id, String en, String fr) {
		LangKeys.add("item.brutally_realistic." + id, en, fr);
	}

	/**
	 * Builds effect.brutally_realistic.<id>.
	 */
	private static void effect(String id, String en, String fr) {
		LangKeys.add("effect.brutally_realistic." + id, en, fr);
	}

	/**
	 * Each call yields two keys, <path>.title and <path>.description. The argument order differs
	 * from LangKeys.add: both English strings come first, and each French string is paired back
	 * with its English one here.
	 */
	private static void adv(String path, String titleEn, String descEn, String titleFr, String descFr) {
		LangKeys.add("advancement.brutally_realistic." + path + ".title", titleEn, titleFr);
		LangKeys.add("advancement.brutally_realistic." + path + ".description", descEn, descFr);
	}
}
