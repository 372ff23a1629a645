/*
 * Registers the sleep subsystem's advancement trigger types, one per static field, through the
 * platform registry when the class initialises. Each trigger is a SimplePlayerTrigger made by its
 * no-argument constructor, and other code reaches it through the returned supplier.
 */
package com.garterix.sleep;

import com.garterix.core.advancement.SimplePlayerTrigger;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;

/**
 * Advancement triggers for the sleep subsystem.
 */
public final class SleepTriggers {
	public static final Supplier<SimplePlayerTrigger> FIRST_NIGHT = register("sleep_first_night");
	public static final Supplier<SimplePlayerTrigger> WELL_RESTED = register("sleep_well_rested");
	public static final Supplier<SimplePlayerTrigger> ROUGH_NIGHT = register("sleep_rough_night");
	public static final Supplier<SimplePlayerTrigger> COLLAPSE = register("sleep_collapse");
	public static final Supplier<SimplePlayerTrigger> NIGHTMARE = register("sleep_nightmare");
	public static final Supplier<SimplePlayerTrigger> LAMPLIGHTER = register("sleep_lamplighter");
	public static final Supplier<SimplePlayerTrigger> DARK_AND_FULL_OF_TERRORS = register("sleep_dark_and_full_of_terrors");
	public static final Supplier<SimplePlayerTrigger> SEVEN_NIGHTS = register("sleep_seven_nights");
	public static final Supplier<SimplePlayerTrigger> WATCHMAN = register("sleep_watchman");

	private SleepTriggers() {
	}

	/**
	 * Registers SimplePlayerTrigger::new in the trigger-type registry, with the given name as the
	 * key, and returns the registry's supplier.
	 */
	private static Supplier<SimplePlayerTrigger> register(String name) {
		return PlatformServices.REGISTRY.register(Registries.TRIGGER_TYPE, name, SimplePlayerTrigger::new);
	}

	/**
	 * Calling this forces class initialisation, so each field initializer above runs its
	 * registration once.
	 */
	public static void init() {
		// Loading the class registers the triggers.
	}
}
