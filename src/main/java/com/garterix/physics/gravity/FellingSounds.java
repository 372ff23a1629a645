/*
 * Registers five sound events for tree felling through the platform registry and keeps one
 * supplier for each of them.
 */
package com.garterix.physics.gravity;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/**
 * Sound events for tree felling.
 */
public final class FellingSounds {
	public static final Supplier<SoundEvent> CREAK = sound("physics.felling.creak");
	public static final Supplier<SoundEvent> CRACK = sound("physics.felling.crack");
	public static final Supplier<SoundEvent> SWISH = sound("physics.felling.swish");
	public static final Supplier<SoundEvent> THUD = sound("physics.felling.thud");
	public static final Supplier<SoundEvent> CRASH = sound("physics.felling.crash");

	private FellingSounds() {
	}

	/**
	 * Registers the sound under the given name and passes in a factory lambda that builds a
	 * variable-range event from the mod id.
	 */
	private static Supplier<SoundEvent> sound(String name) {
		return PlatformServices.REGISTRY.register(Registries.SOUND_EVENT, name,
				() -> SoundEvent.createVariableRangeEvent(BR.id(name)));
	}

	/**
	 * Empty on purpose: calling it loads the class, so the static fields above register their
	 * sounds.
	 */
	public static void init() {
	}
}
