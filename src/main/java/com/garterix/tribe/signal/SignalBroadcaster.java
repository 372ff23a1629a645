package com.garterix.tribe.signal;

import com.garterix.core.env.Wind;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.platform.PlatformServices;
import com.garterix.tribe.TribeConfig;
import com.garterix.tribe.TribeManager;
import com.garterix.tribe.TribeSounds;
import com.garterix.tribe.TribeTriggers;
import com.garterix.tribe.block.CentralFirepitBlockEntity;
import com.garterix.tribe.data.Tribe;
import com.garterix.tribe.network.SmokeSignalPayload;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

/**
 * Sends a smoke signal from a lit central firepit: burns fuel off the firepit, starts the
 * smoke column and pushes the payload to every player in range. Rain stops a signal,
 * strong wind halves its range. Non-members need at least one Survivalist level or open
 * sky above them to see it.
 */
public final class SignalBroadcaster {

	/**
	 * Fuel units taken from the firepit for each signal sent.
	 */
	public static final int FUEL_COST = 2;
	/** Viewers at least this far from the origin earn the "answered" trigger. */
	public static final double ANSWER_DISTANCE = 500.0;
	/** Above this wind speed the signal range is halved. */
	public static final float STRONG_WIND = 10.0F;

	/**
	 * Last send tick per firepit, keyed by BlockPos.asLong; it does not record the dimension and
	 * lives until clear().
	 */
	private static final Map<Long, Long> COOLDOWNS = new HashMap<>();

	private SignalBroadcaster() {
	}

	public static boolean send(ServerPlayer sender, ServerLevel level, BlockPos origin,
			SignalPattern pattern) {
		if (!TribeConfig.ENABLED.isTrue()) {
			return false;
		}
		if (!(level.getBlockEntity(origin) instanceof CentralFirepitBlockEntity firepit)
				|| !firepit.isLit()) {
			sender.sendOverlayMessage(Component.translatable("message.brutally_realistic.tribe.signal_unlit"));
			return false;
		}
		// Rain is checked two blocks above the origin, at the height where the column starts.
		if (level.isRainingAt(origin.above(2))) {
			sender.sendOverlayMessage(Component.translatable("message.brutally_realistic.tribe.signal_rain"));
			return false;
		}
		long now = level.getGameTime();
		// Config seconds are converted to ticks at 20 per second; for example 30 s gives 600
		// ticks.
		long cooldown = TribeConfig.SIGNAL_COOLDOWN_SECONDS.getInt() * 20L;
		Long last = COOLDOWNS.get(origin.asLong());
		if (last != null && now - last < cooldown) {
			// The remaining wait is rounded down to whole seconds, so 19 ticks shows as 0.
			long wait = (cooldown - (now - last)) / 20L;
			sender.sendOverlayMessage(Component.translatable("message.brutally_realistic.tribe.signal_cooldown", wait));
			return false;
		}
		if (firepit.fuel() < FUEL_COST) {
			sender.sendOverlayMessage(Component.translatable("message.brutally_realistic.tribe.signal_fuel",
					FUEL_COST));
			return false;
		}

		// Fuel and cooldown are committed only after every check has passed, so a refused signal
		// costs nothing.
		firepit.consumeFuel(FUEL_COST);
		COOLDOWNS.put(origin.asLong(), now);
		SignalColumn.start(origin, pattern);
		level.playSound(null, origin, TribeSounds.DRUM.get(), SoundSource.BLOCKS, 1.5F, 0.9F);

		Tribe tribe = TribeManager.tribeOf(sender);
		double range = TribeConfig.SIGNAL_RANGE.getInt();
		// With a range of 1000 and wind above 10, range becomes 500.
		if (Wind.speed(level, origin) > STRONG_WIND) {
			range /= 2.0;
		}
		// Only members of the sender's tribe learn its name.
		String tribeName = tribe == null ? "" : tribe.name();

		for (ServerPlayer viewer : level.players()) {
			// Distance is horizontal only and measured from origin +1 in x and z, the column's
			// position, so height is ignored.
			double dx = viewer.getX() - (origin.getX() + 1.0);
			double dz = viewer.getZ() - (origin.getZ() + 1.0);
			double distance = Math.sqrt(dx * dx + dz * dz);
			if (distance > range) {
				continue;
			}
			boolean member = tribe != null && tribe.isMember(viewer.getUUID());
			// Members always see the signal; others need Survivalist level 1 or open sky above
			// their head.
			if (!member && Skills.level(viewer, SkillType.SURVIVALIST) < 1
					&& !level.canSeeSky(viewer.blockPosition().above())) {
				continue;
			}
			String meaning = member ? tribe.meaning(pattern) : "";
			PlatformServices.NETWORK.sendToPlayer(viewer,
					new SmokeSignalPayload(origin.getX() + 1, origin.getZ() + 1,
							pattern.ordinal(), meaning, member ? tribeName : ""));
			// The sender never earns "answered", even when standing 500 or more blocks away.
			if (viewer != sender && distance >= ANSWER_DISTANCE) {
				TribeTriggers.ANSWERED.get().trigger(viewer);
			}
		}
		TribeTriggers.SMOKE_SIGNAL.get().trigger(sender);
		sender.sendOverlayMessage(Component.translatable("message.brutally_realistic.tribe.signal_sent",
				Component.translatable(pattern.translationKey())));
		return true;
	}

	public static void clear() {
		COOLDOWNS.clear();
		// Clears both the send cooldowns and the running columns, so stale state does not carry
		// over.
		com.garterix.tribe.signal.SignalColumn.clear();
	}
}
