/*
 * Registers the corpse and skeleton corpse entity types. Both are built from CorpseEntity's
 * constructor with the same size, eye height, fire immunity and tracking settings, so they differ
 * only in name. Calling the empty init() loads the class and runs both registrations.
 */
package com.garterix.downed;

import com.garterix.core.BR;
import com.garterix.platform.PlatformServices;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class DownedEntities {
    public static final Supplier<EntityType<CorpseEntity>> CORPSE = entity("corpse");
    public static final Supplier<EntityType<CorpseEntity>> SKELETON_CORPSE = entity("skeleton_corpse");

    private DownedEntities() {}

    /**
     * The registry key is built from the same name that is passed to register, so the key and the
     * registered path always match.
     */
    private static Supplier<EntityType<CorpseEntity>> entity(String name) {
        return PlatformServices.REGISTRY.register(Registries.ENTITY_TYPE, name,
                () -> EntityType.Builder.of(CorpseEntity::new, MobCategory.MISC)
                        .sized(0.9F, 0.4F)
                        .eyeHeight(0.2F)
                        .fireImmune()
                        .clientTrackingRange(10)
                        .updateInterval(10)
                        .build(BR.key(Registries.ENTITY_TYPE, name)));
    }

    public static void init() {}
}
