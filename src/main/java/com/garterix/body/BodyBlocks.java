package com.garterix.body;

import com.garterix.body.hygiene.WashBasinBlock;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/**
 * Blocs du module corps : la bassine.
 */
public final class BodyBlocks {
    /**
     * Every block registered through block() is listed here, in declaration order.
     */
    public static final List<Supplier<? extends Block>> ALL = new ArrayList<>();

    /**
     * Random ticks let rain refill the basin.
     */
    public static final Supplier<WashBasinBlock> WASH_BASIN = block("wash_basin", WashBasinBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(1.0F)
                    .sound(SoundType.WOOD)
                    .noOcclusion()
                    .randomTicks());

    /**
     * Registers through the platform's service and appends the supplier to ALL. ALL therefore
     * follows the order in which the static fields initialise.
     */
    private static <B extends Block> Supplier<B> block(String name, Function<BlockBehaviour.Properties, B> factory,
                                                       BlockBehaviour.Properties properties) {
        Supplier<B> supplier = PlatformServices.REGISTRY.registerBlock(name, factory, properties);
        // Nothing here checks whether a name is already listed.
        ALL.add(supplier);
        return supplier;
    }

    private BodyBlocks() {}

    /** Forces class loading, so the static registrations above run. */
    public static void init() {}
}
