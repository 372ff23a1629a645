package com.garterix.prospecting;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** Prospecting's entities: the thrown pebble. */
public final class ProspectingEntities {

    /** A thrown pebble: a small projectile, tracked like a snowball. */
    public static final Supplier<EntityType<ThrownPebble>> THROWN_PEBBLE =
            PlatformServices.REGISTRY.register(Registries.ENTITY_TYPE, "thrown_pebble",
                    () -> EntityType.Builder.<ThrownPebble>of(ThrownPebble::new, MobCategory.MISC)
                            .noLootTable()
                            .sized(0.25F, 0.25F)
                            .clientTrackingRange(4).updateInterval(10)
                            .build(BR.key(Registries.ENTITY_TYPE, "thrown_pebble")));

    /**
     * THROWN_PEBBLE is created when this class initialises, so init() must run before
     * ThrownPebble's owner constructor calls get().
     */
    private ProspectingEntities() {}

    /** No-op touch that forces class loading (and so registration). */
    public static void init() {}
}
