/*
 * Declares the sleep subsystem's sound events as static suppliers, each registered through the
 * platform registry when the class initialises. Other code keeps these suppliers and gets the
 * SoundEvent from them, so it never builds events itself.
 */
package com.garterix.sleep;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/**
 * Sound events for the sleep subsystem.
 */
public final class SleepSounds {
	/**
	 * Each field registers one sound as the class initialises, in declaration order, and each name
	 * string serves as both the registry key and the source of the event id.
	 */
	public static final Supplier<SoundEvent> GASP = sound("sleep.gasp");
	public static final Supplier<SoundEvent> SNORE = sound("sleep.snore");
	public static final Supplier<SoundEvent> HEARTBEAT = sound("sleep.heartbeat");

	public static final Supplier<SoundEvent> HALLUCINATION_STEPS = sound("sleep.hallucination_steps");
	public static final Supplier<SoundEvent> HALLUCINATION_GROWL = sound("sleep.hallucination_growl");
	public static final Supplier<SoundEvent> HALLUCINATION_WHISPER = sound("sleep.hallucination_whisper");
	public static final Supplier<SoundEvent> HALLUCINATION_BREATH = sound("sleep.hallucination_breath");
	public static final Supplier<SoundEvent> HALLUCINATION_DOOR = sound("sleep.hallucination_door");
	public static final Supplier<SoundEvent> HALLUCINATION_SCREAM = sound("sleep.hallucination_scream");

	public static final Supplier<SoundEvent> NIGHT_WIND = sound("sleep.night_wind");
	public static final Supplier<SoundEvent> NIGHT_RUSTLE = sound("sleep.night_rustle");
	public static final Supplier<SoundEvent> NIGHT_CREATURE = sound("sleep.night_creature");
	public static final Supplier<SoundEvent> NIGHT_DISTANT = sound("sleep.night_distant");

	private SleepSounds() {
	}

	/**
	 * Registers a factory under the given name in the sound-event registry; the factory builds a
	 * variable-range event whose id comes from BR.id of the same name, so the key and the id
	 * always match.
	 */
	private static Supplier<SoundEvent> sound(String name) {
		return PlatformServices.REGISTRY.register(Registries.SOUND_EVENT, name,
			() -> SoundEvent.createVariableRangeEvent(BR.id(name)));
	}

	/**
	 * Calling this forces class initialisation, so every field initializer above runs and performs
	 * its registration.
	 */
	public static void init() {
		// Loading the class registers the sounds.
	}
}
