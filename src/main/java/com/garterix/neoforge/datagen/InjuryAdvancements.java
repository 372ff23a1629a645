/*
 * Builds the injury advancement tree: twelve entries in three branches under the identifier from
 * BR.id("root"), for bleeding, fracture and concussion. Each save returns a holder whose id
 * becomes the parent of later entries, so the order of calls follows the tree. Entries for
 * suffering an injury or surviving sepsis are hidden, while treatment entries are visible.
 */
package com.garterix.neoforge.datagen;

import com.garterix.core.BR;
import com.garterix.core.skill.SkillType;
import com.garterix.injury.InjuryItems;
import com.garterix.injury.InjuryTriggers;
import com.garterix.injury.InjuryType;
import com.garterix.injury.treat.Treatment;

import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public final class InjuryAdvancements implements AdvancementSubProvider {
	@Override
	public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> output) {
		// Hidden bleeding entry. The bandage, tourniquet, disinfectant, suture and medic entries
		// all descend from it.
		var firstBlood = save(output, "injury/first_blood", BR.id("root"), Items.REDSTONE,
				AdvancementType.TASK, true,
				Advancement.Builder.advancement().addCriterion("bleeding",
						InjuryTriggers.INJURED.get().of(InjuryType.BLEEDING)));
		var bandaged = save(output, "injury/bandaged", firstBlood.id(), InjuryItems.BANDAGE.get(),
				AdvancementType.TASK, false,
				Advancement.Builder.advancement().addCriterion("bandage",
						InjuryTriggers.TREATED.get().of(Treatment.BANDAGE)));
		save(output, "injury/tourniquet", firstBlood.id(), InjuryItems.TOURNIQUET.get(),
				AdvancementType.TASK, false,
				Advancement.Builder.advancement().addCriterion("tourniquet",
						InjuryTriggers.TREATED.get().of(Treatment.TOURNIQUET)));

		// Starts the fracture branch: broken_bone, then splinted, then walking_again, which needs
		// the fracture healed.
		var brokenBone = save(output, "injury/broken_bone", BR.id("root"), Items.BONE,
				AdvancementType.TASK, true,
				Advancement.Builder.advancement().addCriterion("fracture",
						InjuryTriggers.INJURED.get().of(InjuryType.FRACTURE)));
		var splinted = save(output, "injury/splinted", brokenBone.id(), InjuryItems.SPLINT.get(),
				AdvancementType.TASK, false,
				Advancement.Builder.advancement().addCriterion("splint",
						InjuryTriggers.TREATED.get().of(Treatment.SPLINT)));
		save(output, "injury/walking_again", splinted.id(), InjuryItems.CRUTCH.get(),
				AdvancementType.GOAL, false,
				Advancement.Builder.advancement().addCriterion("healed",
						InjuryTriggers.HEALED.get().of(InjuryType.FRACTURE)));

		// Concussion stands alone with no children.
		save(output, "injury/seeing_stars", BR.id("root"), Items.NETHER_STAR,
				AdvancementType.TASK, true,
				Advancement.Builder.advancement().addCriterion("concussion",
						InjuryTriggers.INJURED.get().of(InjuryType.CONCUSSION)));

		// Sits under bandaged rather than first_blood, and in turn parents both stitched and
		// sepsis_survivor.
		var cleanWound = save(output, "injury/clean_wound", bandaged.id(), InjuryItems.DISINFECTANT_BOTTLE.get(),
				AdvancementType.TASK, false,
				Advancement.Builder.advancement().addCriterion("disinfectant",
						InjuryTriggers.TREATED.get().of(Treatment.DISINFECTANT)));
		save(output, "injury/stitched", cleanWound.id(), InjuryItems.SUTURE_KIT.get(),
				AdvancementType.TASK, false,
				Advancement.Builder.advancement().addCriterion("suture",
						InjuryTriggers.TREATED.get().of(Treatment.SUTURE)));

		// Uses the criterion from onOther instead of a specific treatment. It parents the
		// field_surgeon challenge.
		var medic = save(output, "injury/medic", bandaged.id(), InjuryItems.HERBAL_POULTICE.get(),
				AdvancementType.GOAL, false,
				Advancement.Builder.advancement().addCriterion("other",
						InjuryTriggers.TREATED.get().onOther()));
		// The CHALLENGE frame makes the helper announce it to chat. The criterion is HEALER skill
		// level 5.
		save(output, "injury/field_surgeon", medic.id(), InjuryItems.SUTURE_KIT.get(),
				AdvancementType.CHALLENGE, false,
				Advancement.Builder.advancement().addCriterion("healer_5",
						InjuryTriggers.SKILL_LEVEL.get().of(SkillType.HEALER, 5)));

		save(output, "injury/sepsis_survivor", cleanWound.id(), Items.GOLDEN_APPLE,
				AdvancementType.CHALLENGE, true,
				Advancement.Builder.advancement().addCriterion("survived",
						InjuryTriggers.SEPSIS_SURVIVED.get().criterion()));
	}

	/**
	 * Always sets the parent, since every entry here has one, and never sets a background. It
	 * announces to chat for any frame but TASK and takes hidden from the caller. For example,
	 * "injury/first_blood" yields the key stem advancement.brutally_realistic.injury.first_blood.
	 */
	private static AdvancementHolder save(Consumer<AdvancementHolder> output, String path, Identifier parent,
			ItemLike icon, AdvancementType frame, boolean hidden,
			Advancement.Builder builder) {
		String translationKey = path.replace('/', '.');
		return builder
				.parent(parent)
				.display(
						icon,
						Component
								.translatable("advancement.brutally_realistic." + translationKey + ".title"),
						Component
								.translatable("advancement.brutally_realistic." + translationKey + ".description"),
						null,
						frame, true, frame != AdvancementType.TASK, hidden)
				.save(output, BR.id(path).toString());
	}
}
