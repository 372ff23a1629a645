package com.garterix.tribe;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;
import com.garterix.tribe.block.SeatEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Entities of the tribe module.
 */
public final class TribeEntities {

    /**
     * The invisible seat a player rides on a log bench; never saved or summoned, since it only
     * lives while someone sits.
     */
    public static final Supplier<EntityType<SeatEntity>> SEAT = PlatformServices.REGISTRY.register(
            Registries.ENTITY_TYPE, "seat",
            () -> EntityType.Builder.<SeatEntity>of(SeatEntity::new, MobCategory.MISC)
                    .sized(0.5F, 0.3F)
                    .noSave()
                    .noSummon()
                    .clientTrackingRange(10)
                    .build(BR.key(Registries.ENTITY_TYPE, "seat")));

    /**
     * Holds static registrations only and is never instantiated.
     */
    private TribeEntities() {
    }

    /** Calling this forces class loading, which runs the static registration above. */
    public static void init() {
    }
}
