/*
 * Registers eight harmful mob effects, one per injury kind, through the platform registry, each
 * built as a BodyEffect with its own colour. Registration runs as the class's static fields
 * initialise; callers keep the returned suppliers to reach the registered effects.
 */
package com.garterix.injury;

import com.garterix.body.effect.BodyEffect;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffectCategory;

public final class InjuryEffects {

	public static final Supplier<BodyEffect> BLEEDING = effect("bleeding", 0xB0201A);
	public static final Supplier<BodyEffect> FRACTURED_ARM = effect("fractured_arm", 0xD8D0C0);
	public static final Supplier<BodyEffect> FRACTURED_LEG = effect("fractured_leg", 0xC8C0B0);
	public static final Supplier<BodyEffect> CONCUSSION = effect("concussion", 0x8060A0);
	public static final Supplier<BodyEffect> INFECTED = effect("infected", 0x8A9A2A);
	public static final Supplier<BodyEffect> BURNED = effect("burned", 0xE0602A);
	public static final Supplier<BodyEffect> FROSTBITTEN = effect("frostbitten", 0xA0D0F0);
	public static final Supplier<BodyEffect> SPRAINED = effect("sprained", 0xC0A060);

	private InjuryEffects() {
	}

	/**
	 * Every effect is HARMFUL; the int is the effect's RGB colour.
	 */
	private static Supplier<BodyEffect> effect(String name, int color) {
		return PlatformServices.REGISTRY.register(Registries.MOB_EFFECT,
				name, () -> new BodyEffect(MobEffectCategory.HARMFUL, color));
	}

	/**
	 * Empty on purpose: calling it loads the class, which runs the static registrations above.
	 */
	public static void init() {
	}
}
