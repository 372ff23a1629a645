/*
 * Registers one entity type, the thrown spear, when the class loads: the field hands the registry
 * a supplier that builds the type, and calling init(), though it has no body, loads the class and
 * so runs that registration.
 */
package com.garterix.tech;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;
import com.garterix.tech.entity.ThrownSpear;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** Entités du module {@code tech}. */
public final class TechEntities {

    /** Épieu lancé : petit projectile, suivi de loin comme un trident. */
    public static final Supplier<EntityType<ThrownSpear>> THROWN_SPEAR =
            PlatformServices.REGISTRY.register(Registries.ENTITY_TYPE, "thrown_spear",
                    () -> EntityType.Builder.<ThrownSpear>of(ThrownSpear::new, MobCategory.MISC)
                            .noLootTable()
                            .sized(0.5F, 0.5F).eyeHeight(0.13F)
                            .clientTrackingRange(4).updateInterval(20)
                            .build(BR.key(Registries.ENTITY_TYPE, "thrown_spear")));

    /**
     * Private: only the static field and init() are meant to be used.
     */
    private TechEntities() {
    }

    /** Force l'enregistrement des entités. */
    public static void init() {
    }
}
