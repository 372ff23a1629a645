package com.garterix.tribe.signal;

import net.minecraft.util.StringRepresentable;

/**
 * The patterns a firepit can send, in puffs. Durations are counted in steps of
 * {@link #STEP_TICKS} ticks: a long puff lasts {@link #LONG_STEPS} steps, a short one
 * {@link #SHORT_STEPS}, each followed by a gap of {@link #GAP_STEPS}.
 */
public enum SignalPattern implements StringRepresentable {
	/**
	 * The last argument spells the pattern with S for a short puff and L for a long one;
	 * buildCycle reads it.
	 */
	ONE("one", "\u25cf", "S"),
	TWO("two", "\u25cf\u25cf", "SS"),
	THREE("three", "\u25cf\u25cf\u25cf", "SSS"),
	LONG("long", "\u25ac", "L"),
	SHORT_LONG("short_long", "\u25cf\u25ac", "SL"),
	LONG_SHORT("long_short", "\u25ac\u25cf", "LS");

	public static final int SHORT_STEPS = 2;
	public static final int LONG_STEPS = 5;
	public static final int GAP_STEPS = 4;
	public static final int STEP_TICKS = 20;
	/**
	 * 120 steps at one step per second is two minutes; cycles repeat within that span.
	 */
	public static final int DURATION_STEPS = 120;

	/**
	 * The array is cached so byOrdinal does not copy values() on every call.
	 */
	public static final SignalPattern[] VALUES = values();

	private final String name;
	private final String symbol;
	private final boolean[] cycle;

	SignalPattern(String name, String symbol, String puffs) {
		this.name = name;
		this.symbol = symbol;
		this.cycle = buildCycle(puffs);
	}

	private static boolean[] buildCycle(String puffs) {
		int steps = 0;
		for (char c : puffs.toCharArray()) {
			// Each puff plus its gap: S = 2+4 = 6 steps and L = 5+4 = 9, so "SL" gives a 15-step
			// cycle.
			steps += (c == 'L' ? LONG_STEPS : SHORT_STEPS) + GAP_STEPS;
		}
		boolean[] cycle = new boolean[steps];
		int step = 0;
		for (char c : puffs.toCharArray()) {
			int length = c == 'L' ? LONG_STEPS : SHORT_STEPS;
			for (int i = 0; i < length; i++) {
				cycle[step++] = true;
			}
			// Gap steps are skipped over and stay false, meaning no puff.
			step += GAP_STEPS;
		}
		return cycle;
	}

	@Override
	public String getSerializedName() {
		return name;
	}

	public String symbol() {
		return symbol;
	}

	public String translationKey() {
		return "signal.brutally_realistic." + name;
	}

	/** Translation key of the default meaning of this signal. */
	public String defaultMeaningKey() {
		return "signal.brutally_realistic.meaning." + name;
	}

	public int cycleSteps() {
		return cycle.length;
	}

	public boolean puffAt(int step) {
		// floorMod makes the cycle repeat and also accepts negative steps.
		return cycle[Math.floorMod(step, cycle.length)];
	}

	public static SignalPattern byOrdinal(int ordinal) {
		// Any integer wraps into range, so a stray ordinal from the network cannot throw.
		return VALUES[Math.floorMod(ordinal, VALUES.length)];
	}
}
