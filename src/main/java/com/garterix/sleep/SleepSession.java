package com.garterix.sleep;

import net.minecraft.core.BlockPos;

/**
 * Server-side state of one character's current sleep attempt.
 */
public final class SleepSession {
	public final BlockPos bedPos;
	public final SleepQuality.Bedding bedding;
	public final boolean ground;
	public final boolean nap;
	public final boolean resting;
	public final boolean forced;
	public final boolean blanket;
	public final long startClock;
	public final long startGameTime;

	public long lastClock;
	public float quality;
	public float qualitySum;
	public int qualitySamples;
	public float recovered;
	/** In-game clock time at which a nightmare is scheduled; -1 when none. */
	public long nightmareAtClock = -1L;
	public boolean nightmare;
	public boolean skipped;
	public boolean outsideDark;
	public int encounters;
	/** Snore cooldown. */
	public int snoreCooldown = 100;

	public SleepSession(BlockPos bedPos, SleepQuality.Bedding bedding, boolean ground, boolean nap, boolean resting,
		boolean forced, boolean blanket, long startClock, long startGameTime) {
		this.bedPos = bedPos;
		this.bedding = bedding;
		this.ground = ground;
		this.nap = nap;
		this.resting = resting;
		this.forced = forced;
		this.blanket = blanket;
		this.startClock = startClock;
		this.startGameTime = startGameTime;
		// Starting lastClock at startClock makes the first elapsed stretch measured from the
		// session start.
		this.lastClock = startClock;
	}

	public void sampleQuality(float value) {
		this.quality = value;
		this.qualitySum += value;
		this.qualitySamples++;
	}

	public float averageQuality() {
		// Before any sample, falls back to the last set quality, which is 0 for a fresh session.
		return this.qualitySamples > 0 ? this.qualitySum / this.qualitySamples : this.quality;
	}

	/** Forced unconsciousness reads as poor regardless; a nightmare halves whatever the night achieved. */
	public float effectiveQuality() {
		// Forced sessions ignore sampled quality entirely; a forced night with a nightmare yields
		// 0.15.
		float q = this.forced ? 0.30F : averageQuality();
		return this.nightmare ? q * 0.5F : q;
	}
}
