/*
 * Registers the physics module's five vehicle entity types with the platform registry, each as a
 * lazily built type in the miscellaneous category. All five share the same tracking range and an
 * update interval of 1 tick, and differ only in hitbox size and eye height. The name passed to the
 * registry and the one passed to the resource key are the same string for each. init forces class
 * loading so these registrations run.
 */
package com.garterix.physics;

import com.garterix.core.BR;
import com.garterix.physics.haul.CartEntity;
import com.garterix.physics.haul.PlowEntity;
import com.garterix.physics.haul.SledEntity;
import com.garterix.physics.haul.TravoisEntity;
import com.garterix.physics.wheelbarrow.WheelbarrowEntity;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Types d'entités du module physique : brouette, travois, traîneau, charrette
 * et charrue.
 */
public final class PhysicsEntities {

  /**
   * sized takes width then height in blocks, and clientTrackingRange is in chunks. An update
   * interval of 1 sends position updates every tick.
   */
  public static final Supplier<EntityType<WheelbarrowEntity>> WHEELBARROW =
      PlatformServices.REGISTRY.register(Registries.ENTITY_TYPE, "wheelbarrow",
          () -> EntityType.Builder.of(WheelbarrowEntity::new, MobCategory.MISC)
              .sized(0.8F, 0.9F)
              .eyeHeight(0.5F)
              .clientTrackingRange(8)
              .updateInterval(1)
              .build(BR.key(Registries.ENTITY_TYPE, "wheelbarrow")));

  public static final Supplier<EntityType<TravoisEntity>> TRAVOIS =
      PlatformServices.REGISTRY.register(Registries.ENTITY_TYPE, "travois",
          () -> EntityType.Builder.of(TravoisEntity::new, MobCategory.MISC)
              .sized(0.9F, 0.6F)
              .eyeHeight(0.4F)
              .clientTrackingRange(8)
              .updateInterval(1)
              .build(BR.key(Registries.ENTITY_TYPE, "travois")));

  /**
   * Lowest hitbox of the five, 0.5 blocks tall.
   */
  public static final Supplier<EntityType<SledEntity>> SLED =
      PlatformServices.REGISTRY.register(Registries.ENTITY_TYPE, "sled",
          () -> EntityType.Builder.of(SledEntity::new, MobCategory.MISC)
              .sized(0.9F, 0.5F)
              .eyeHeight(0.3F)
              .clientTrackingRange(8)
              .updateInterval(1)
              .build(BR.key(Registries.ENTITY_TYPE, "sled")));

  /**
   * Widest hitbox of the five, 1.375 blocks across.
   */
  public static final Supplier<EntityType<CartEntity>> CART =
      PlatformServices.REGISTRY.register(Registries.ENTITY_TYPE, "cart",
          () -> EntityType.Builder.of(CartEntity::new, MobCategory.MISC)
              .sized(1.375F, 1.2F)
              .eyeHeight(0.8F)
              .clientTrackingRange(8)
              .updateInterval(1)
              .build(BR.key(Registries.ENTITY_TYPE, "cart")));

  /**
   * Same height as the cart but narrower, 0.8 blocks.
   */
  public static final Supplier<EntityType<PlowEntity>> PLOW =
      PlatformServices.REGISTRY.register(Registries.ENTITY_TYPE, "plow",
          () -> EntityType.Builder.of(PlowEntity::new, MobCategory.MISC)
              .sized(0.8F, 1.2F)
              .eyeHeight(0.8F)
              .clientTrackingRange(8)
              .updateInterval(1)
              .build(BR.key(Registries.ENTITY_TYPE, "plow")));

  /** Intervalle de mise à jour, en ticks. */
  public static final int LOAD_UPDATE_INTERVAL = 1;

  /**
   * Private constructor; only static registrations live here.
   */
  private PhysicsEntities() {
  }

  /** Force le classloading (et donc l'enregistrement). */
  public static void init() {
  }
}
