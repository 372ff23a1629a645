/*
 * Wires the injury module into the game once. It first initializes its registries and content
 * holders, then subscribes handlers to the shared hooks and to a per-second player tick. Damage
 * goes to InjuryApplier, and using a TreatmentItem on an entity goes to that item. Bow or crossbow
 * use is gated by allowUse, which reads the player's InjuryData attachment. On player clone,
 * injuries are copied or reset after death; clone and leave both drop per-player ticker state so
 * nothing lingers for the old entity.
 */
package com.garterix.injury;

import com.garterix.GarteRix;
import com.garterix.body.BodyAttachments;
import com.garterix.body.ailment.AilmentType;
import com.garterix.core.event.Hooks;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.core.tick.TickRate;
import com.garterix.core.tick.TickScheduler;
import com.garterix.core.tier.Tier;
import com.garterix.injury.apply.InjuryApplier;
import com.garterix.injury.tick.InjuryModifiers;
import com.garterix.injury.tick.InjuryTicker;
import com.garterix.injury.treat.TreatmentHandler;
import com.garterix.injury.treat.TreatmentItem;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class InjuryModule {
	/**
	 * Set before any registration, so a second init call returns at once instead of registering
	 * every hook twice.
	 */
	private static boolean initialized;

	private InjuryModule() {
	}

	public static void init() {
		if (initialized) {
			return;
		}
		initialized = true;

		// Each init call here forces its class to load, which runs the static initializers that
		// register that holder's entries before any handler can use them.
		Skills.init();
		InjurySounds.init();
		InjuryBlocks.init();
		InjuryItems.init();
		InjuryEffects.init();
		InjuryTriggers.init();
		InjuryAttachments.init();
		InjuryLang.init();

		Hooks.PLAYER_DAMAGED.register(InjuryApplier::onDamaged);
		// For any held item other than a TreatmentItem the handler returns null rather than a
		// result.
		Hooks.USE_ENTITY.register((player, level, hand, target) -> {
			final Item held = player.getItemInHand(hand).getItem();
			return held instanceof TreatmentItem item ? item.useOnEntity(player, hand, target) : null;
		});
		Hooks.USE_ITEM_START.register(InjuryModule::allowUse);
		// After a death the new player starts HEALTHY; otherwise the old entity's injury data
		// carries over. Modifiers are cleared on the new entity and ticker state on the old one.
		Hooks.PLAYER_CLONE.register((original, created, wasDeath) -> {
			InjuryAttachments.INJURIES.set(created,
					wasDeath ? InjuryData.HEALTHY : InjuryAttachments.INJURIES.get(original));
			InjuryModifiers.clear(created);
			InjuryTicker.clear(original);
		});
		Hooks.PLAYER_LEAVE.register(player -> {
			InjuryTicker.clear(player);
			TreatmentHandler.forgetTarget(player);
		});
		// Fires the sepsis-survived advancement when the ailment tier drops from CRITICAL and the
		// body no longer has SEPSIS.
		Hooks.TIER_CHANGED.register((player, stat, previous, current) -> {
			if (stat.equals("ailment") && previous == Tier.CRITICAL && !BodyAttachments.BODY.get(player).hasAilment(AilmentType.SEPSIS)) {
				InjuryTriggers.SEPSIS_SURVIVED.get().trigger(player);
			}
		});

		// InjuryTicker.tick then runs for each player at the SECOND rate.
		TickScheduler.registerPlayer(TickRate.SECOND, InjuryTicker::tick);

		GarteRix.LOGGER.info("Module blessures initialisé : {} items, {} blocs", InjuryItems.ALL.size(), InjuryBlocks.ALL.size());
	}

	/// Une fracture à l'un des bras interdit l'arc et l'arbalète
	private static boolean allowUse(final LivingEntity user, final ItemStack stack) {
		// Non-server users, and every user while the module is disabled, are never blocked.
		if (!(user instanceof ServerPlayer player) || !InjuryConfig.ENABLED.isTrue()) {
			return true;
		}
		if (!(stack.getItem() instanceof BowItem) && !(stack.getItem() instanceof CrossbowItem)) {
			return true;
		}
		// Only the main arm is resolved, but the check also tests its opposite, so a fracture on
		// either arm blocks the bow.
		final BodyPart mainArm = player.getMainArm() == HumanoidArm.LEFT ? BodyPart.LEFT_ARM : BodyPart.RIGHT_ARM;
		final InjuryData data = InjuryAttachments.INJURIES.get(player);
		final boolean broken = data.has(mainArm, InjuryType.FRACTURE) || data.has(mainArm.opposite(), InjuryType.FRACTURE);
		if (broken) {
			// The overlay message tells the player why before false refuses the start of the use.
			player.sendOverlayMessage(Component.translatable("message.brutally_realistic.injury.bow_arm"));
			return false;
		}
		return true;
	}

	public static int healerLevel(final Player player) {
		return Skills.level(player, SkillType.HEALER);
	}
}
