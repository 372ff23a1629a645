/*
 * Registers the three navigation blocks and the gnomon's block-entity type with the platform
 * registry, and keeps each one as a Supplier. All registration happens in static initializers.
 * Because of this, init() only has to make the class load, and NavigationModule calls it before
 * the items that read these suppliers. The cairn drops loot only with the correct tool. The trail
 * blaze has no collision and no loot table.
 */
package com.garterix.navigation;

import com.garterix.core.compat.McCompat;
import com.garterix.platform.PlatformServices;

import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/** Les trois repères : gnomon, cairn et marque d'arbre. */
public final class NavigationBlocks {

    public static final Supplier<GnomonBlock> GNOMON = block("gnomon", GnomonBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD)
                    .strength(0.5F).noOcclusion().pushReaction(McCompat.PUSH_DESTROY));

    public static final Supplier<CairnBlock> CAIRN = block("cairn", CairnBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).sound(SoundType.STONE)
                    .strength(1.0F).noOcclusion().requiresCorrectToolForDrops());

    /**
     * Because of noLootTable, breaking a mark gives nothing. noCollision agrees with the empty
     * collision shape that TrailBlazeBlock returns.
     */
    public static final Supplier<TrailBlazeBlock> TRAIL_BLAZE = block("trail_blaze", TrailBlazeBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD)
                    .strength(0.3F).noOcclusion().noCollision().noLootTable()
                    .pushReaction(McCompat.PUSH_DESTROY));

    /**
     * This field is declared after GNOMON. Its lambda calls GNOMON.get() only when the registry
     * invokes it, so the set of valid blocks holds the registered gnomon instance.
     */
    public static final Supplier<BlockEntityType<GnomonBlockEntity>> GNOMON_ENTITY =
            PlatformServices.REGISTRY.register(Registries.BLOCK_ENTITY_TYPE, "gnomon",
                    () -> new BlockEntityType<>(GnomonBlockEntity::new, Set.of(GNOMON.get())));

    private NavigationBlocks() {}

    /**
     * Passes the name, constructor and properties to registerBlock unchanged, and types the
     * returned Supplier as the concrete block class B.
     */
    private static <B extends Block> Supplier<B> block(final String name,
                                                       final Function<BlockBehaviour.Properties, B> factory,
                                                       final BlockBehaviour.Properties props) {
        return PlatformServices.REGISTRY.registerBlock(name, factory, props);
    }

    public static void init() {
        // rien à faire : charger la classe suffit à enregistrer les blocs
    }
}
