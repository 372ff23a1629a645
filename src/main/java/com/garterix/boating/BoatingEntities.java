/*
 * Registers the raft and canoe entity types through the platform registry, each as a Supplier
 * whose factory builds the EntityType. Each entity is built with a supplier of its matching
 * BoatingItems item. BoatingItems in turn builds its BoatItems from these suppliers. Both
 * cross-references sit inside lambdas, so neither class reads the other's value while its static
 * fields are initialised. The raft is wider and lower, and the canoe narrower and taller. Each eye
 * height equals its hitbox height.
 */
package com.garterix.boating;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;

/**
 * Les entites-bateaux du module.
 */
public final class BoatingEntities {

    /** Radeau de rondins : lourd et large. */
    public static final Supplier<EntityType<LogRaftEntity>> LOG_RAFT =
            PlatformServices.REGISTRY.register(Registries.ENTITY_TYPE, "log_raft",
                    () -> EntityType.Builder
                            .of((type, level) -> new LogRaftEntity(type, level,
                                    () -> (Item) BoatingItems.LOG_RAFT.get()), MobCategory.MISC)
                            .noLootTable()
                            .sized(1.5F, 0.375F).eyeHeight(0.375F)
                            .clientTrackingRange(10)
                            .build(BR.key(Registries.ENTITY_TYPE, "log_raft")));

    /** Pirogue : un tronc creuse, etroite et vive. */
    public static final Supplier<EntityType<DugoutCanoeEntity>> DUGOUT_CANOE =
            PlatformServices.REGISTRY.register(Registries.ENTITY_TYPE, "dugout_canoe",
                    () -> EntityType.Builder
                            .of((type, level) -> new DugoutCanoeEntity(type, level,
                                    () -> (Item) BoatingItems.DUGOUT_CANOE.get()), MobCategory.MISC)
                            .noLootTable()
                            .sized(1.375F, 0.5625F).eyeHeight(0.5625F)
                            .clientTrackingRange(10)
                            .build(BR.key(Registries.ENTITY_TYPE, "dugout_canoe")));

    /**
     * Holds only static members.
     */
    private BoatingEntities() {}

    /**
     * Empty on purpose: calling it loads the class, and loading the class runs the two static
     * registrations above.
     */
    public static void init() {}
}
