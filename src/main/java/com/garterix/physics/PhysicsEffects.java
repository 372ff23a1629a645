/*
 * Registers two harmful status effects with the platform registry, each built lazily as a body
 * effect with its own display colour. init only forces class loading so both registrations run.
 */
package com.garterix.physics;

import com.garterix.body.effect.BodyEffect;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffectCategory;

/** Effets de statut (nuisibles) du module physique. */
public final class PhysicsEffects {

  public static final Supplier<BodyEffect> OVERBURDENED = effect("overburdened", 0x6A5A3A);
  public static final Supplier<BodyEffect> WINDED = effect("winded", 0x8A8AA0);

  private PhysicsEffects() {
  }

  /**
   * Shared by both fields; the colour is a packed RGB int.
   */
  private static Supplier<BodyEffect> effect(String name, int color) {
    return PlatformServices.REGISTRY.register(Registries.MOB_EFFECT, name,
        () -> new BodyEffect(MobEffectCategory.HARMFUL, color));
  }

  /** Force le classloading (et donc l'enregistrement). */
  public static void init() {
  }
}
