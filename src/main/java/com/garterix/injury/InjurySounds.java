/*
 * Declares the module's sound events as registry suppliers. Each one is registered under its name
 * through a factory that builds a variable-range event from BR.id(name). The empty init exists
 * only so that calling it loads the class and runs these registrations.
 */
package com.garterix.injury;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

public final class InjurySounds {
	public static final Supplier<SoundEvent> BONE_CRACK = sound("injury.bone_crack");
	public static final Supplier<SoundEvent> BANDAGE = sound("injury.bandage");
	public static final Supplier<SoundEvent> SUTURE = sound("injury.suture");
	public static final Supplier<SoundEvent> HEARTBEAT = sound("injury.heartbeat");
	public static final Supplier<SoundEvent> GROAN = sound("injury.groan");

	private InjurySounds() {
	}

	private static Supplier<SoundEvent> sound(final String name) {
		return PlatformServices.REGISTRY.register(Registries.SOUND_EVENT, name,
				() -> SoundEvent.createVariableRangeEvent(BR.id(name)));
	}

	public static void init() {
	}
}
