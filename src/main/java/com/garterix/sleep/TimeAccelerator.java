package com.garterix.sleep;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gamerules.GameRules;

/**
 * Real-time sleeping: while enough players are sleeping in the overworld, the default clock advances
 * {@link SleepConfig#TIME_SCALE} ticks per tick.
 */
public final class TimeAccelerator {
	private static boolean accelerating;

	private TimeAccelerator() {
	}

	public static boolean isAccelerating() {
		return accelerating;
	}

	public static void levelTick(ServerLevel level) {
		if (!SleepConfig.ENABLED.isTrue() || SleepConfig.MODE.get() != SleepMode.REAL_TIME
			|| level.dimension() != Level.OVERWORLD) {
			// The flag is static and shared, so every early exit resets it to keep isAccelerating
			// from reporting a stale state.
			accelerating = false;
			return;
		}
		// Respect the time-advance gamerule and the vanilla sleeping percentage (above 100 disables skipping).
		if (!level.getGameRules().get(GameRules.ADVANCE_TIME)) {
			accelerating = false;
			return;
		}
		int percentage = level.getGameRules().get(GameRules.PLAYERS_SLEEPING_PERCENTAGE);
		if (percentage > 100 || !enoughSleeping(level, percentage)) {
			accelerating = false;
			return;
		}
		Optional<Holder<WorldClock>> clock = level.dimensionType().defaultClock();
		if (clock.isEmpty()) {
			accelerating = false;
			return;
		}
		accelerating = true;
		// The vanilla tick already advances the clock by one, so adding TIME_SCALE minus one gives
		// TIME_SCALE ticks per tick.
		level.clockManager().addTicks(clock.get(), SleepConfig.TIME_SCALE.getInt() - 1);
		if (SleepConfig.ACCELERATE_RANDOM_TICKS.isTrue()) {
			extraRandomTicks(level);
		}
	}

	/** At least one sleeper out of at least one non-spectator, and at least the given percentage of them. */
	public static boolean enoughSleeping(ServerLevel level, int percentage) {
		int active = 0;
		int sleeping = 0;
		for (ServerPlayer player : level.players()) {
			if (player.isSpectator()) {
				continue;
			}
			active++;
			if (SleepHandler.countsAsSleeper(player)) {
				sleeping++;
			}
		}
		// Without this, percentage 0 would let a level with no sleepers accelerate.
		if (active == 0 || sleeping == 0) {
			return false;
		}
		// Example: 3 active players at 50% need ceil(1.5) = 2 sleepers; at 0% the max keeps the
		// minimum at one.
		return sleeping >= Math.max(1, Mth.ceil((float) (active * percentage) / 100.0F));
	}

	/** Extra random ticks in the 5x5 chunks around each sleeping player. */
	private static void extraRandomTicks(ServerLevel level) {
		int speed = level.getGameRules().get(GameRules.RANDOM_TICK_SPEED);
		if (speed <= 0) {
			return;
		}
		for (ServerPlayer player : level.players()) {
			// Uses vanilla isSleeping rather than countsAsSleeper, so only players actually in bed
			// get extra ticks.
			if (!player.isSleeping()) {
				continue;
			}
			int cx = player.chunkPosition().x();
			int cz = player.chunkPosition().z();
			for (int dx = -2; dx <= 2; dx++) {
				for (int dz = -2; dz <= 2; dz++) {
					LevelChunk chunk = level.getChunkSource().getChunkNow(cx + dx, cz + dz);
					if (chunk != null) {
						// Triples the random tick speed for these chunks on top of the normal
						// tick; only loaded chunks are touched, none are loaded here.
						level.tickChunk(chunk, speed * 3);
					}
				}
			}
		}
	}
}
