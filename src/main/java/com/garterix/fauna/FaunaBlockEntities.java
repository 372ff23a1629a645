/*
 * Registers the block entity types for the animal track and feeding trough blocks and keeps the
 * suppliers that registration returns. Each factory lambda reads its block through FaunaBlocks
 * only when the lambda itself runs.
 */
package com.garterix.fauna;

import com.garterix.fauna.husbandry.FeedingTroughBlockEntity;
import com.garterix.fauna.tracks.TrackBlockEntity;
import com.garterix.platform.PlatformServices;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class FaunaBlockEntities {
    private FaunaBlockEntities() {}

    public static final Supplier<BlockEntityType<TrackBlockEntity>> ANIMAL_TRACK = PlatformServices.REGISTRY.register(
            Registries.BLOCK_ENTITY_TYPE, "animal_track",
            () -> new BlockEntityType<>(TrackBlockEntity::new, Set.of(FaunaBlocks.ANIMAL_TRACK.get())));

    public static final Supplier<BlockEntityType<FeedingTroughBlockEntity>> FEEDING_TROUGH =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "feeding_trough",
                    () -> new BlockEntityType<>(FeedingTroughBlockEntity::new, Set.of(FaunaBlocks.FEEDING_TROUGH.get())));

    /**
     * Calling this loads the class, which runs both field initializers and so both registrations.
     */
    public static void init() {}
}
