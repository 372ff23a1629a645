/*
 * Registers the falling tree entity type through the platform registry. It also hooks server
 * shutdown so that trees still in motion are finished before the server stops.
 */
package com.garterix.physics.gravity;

import com.garterix.core.BR;
import com.garterix.core.event.Hooks;
import com.garterix.platform.PlatformServices;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** Registers the falling tree entity type. */
public final class FellingEntities {

    /**
     * The entity is miscellaneous, has no loot table, can't be summoned by command and is
     * fire-immune. Its box is 0.5 by 0.5, it is tracked by clients within 10 chunks, and updates
     * are sent every 20 ticks.
     */
    public static final Supplier<EntityType<FallingTreeEntity>> FALLING_TREE = PlatformServices.REGISTRY.register(
            Registries.ENTITY_TYPE, "falling_tree",
            () -> EntityType.Builder.of(FallingTreeEntity::new, MobCategory.MISC)
                    .noLootTable().noSummon().fireImmune().sized(0.5f, 0.5f)
                    .clientTrackingRange(10).updateInterval(20)
                    .build(BR.key(Registries.ENTITY_TYPE, "falling_tree")));

    private FellingEntities() {}

    public static void init() {
        // Trees still falling are finished when the server stops.
        Hooks.SERVER_STOPPING.register((Consumer<MinecraftServer>) FallingTreeEntity::finishAll);
    }
}
