/*
 * Declares the sleep module's three blocks as registry suppliers. Each field passes a name, a
 * constructor reference and a property set to block(), which registers the block through the
 * platform registry and also records it in ALL. All three blocks share noOcclusion and the
 * PUSH_DESTROY push reaction. Registration runs while the class initializes, so calling init() is
 * enough to trigger it.
 */
package com.garterix.sleep;

import com.garterix.core.compat.McCompat;
import com.garterix.platform.PlatformServices;
import com.garterix.sleep.block.BedrollBlock;
import com.garterix.sleep.block.OilLampBlock;
import com.garterix.sleep.block.StrawMattressBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

/**
 * Blocks of the sleep module.
 */
public final class SleepBlocks {

    private SleepBlocks() {
    }

    /** All blocks registered by this module. */
    public static final List<Supplier<? extends Block>> ALL = new ArrayList<>();

    /**
     * ALL is declared above the block fields on purpose: static initializers run top to bottom, so
     * if the list came after these fields, block() would add to a null list and class
     * initialization would fail.
     */
    public static final Supplier<BedrollBlock> BEDROLL = block("bedroll", BedrollBlock::new,
            Block.Properties.of()
                    .mapColor(MapColor.COLOR_BROWN)
                    .sound(SoundType.WOOL)
                    .strength(0.2f)
                    .noOcclusion()
                    .ignitedByLava()
                    .pushReaction(McCompat.PUSH_DESTROY));

    public static final Supplier<StrawMattressBlock> STRAW_MATTRESS = block("straw_mattress",
            StrawMattressBlock::new,
            Block.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_YELLOW)
                    .sound(SoundType.GRASS)
                    .strength(0.3f)
                    .noOcclusion()
                    .ignitedByLava()
                    .pushReaction(McCompat.PUSH_DESTROY));

    /**
     * The light function reads LIT from every state of this block, so OilLampBlock's state
     * definition has to include that property. A lit lamp gives light level 10.
     */
    public static final Supplier<OilLampBlock> OIL_LAMP = block("oil_lamp", OilLampBlock::new,
            Block.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_ORANGE)
                    .sound(SoundType.DECORATED_POT)
                    .strength(0.5f)
                    .noOcclusion()
                    // Emits light only while lit.
                    .lightLevel(state -> state.getValue(OilLampBlock.LIT) ? 10 : 0)
                    .pushReaction(McCompat.PUSH_DESTROY));

    /**
     * Appending to ALL as each field initializes keeps ALL in declaration order: bedroll, straw
     * mattress, oil lamp. The supplier is returned exactly as the registry produced it.
     */
    private static <B extends Block> Supplier<B> block(final String name, final Function<Block.Properties, B> factory,
                                                       final Block.Properties properties) {
        final Supplier<B> supplier = PlatformServices.REGISTRY.registerBlock(name, factory, properties);
        ALL.add(supplier);
        return supplier;
    }

    /** Touches the class so the suppliers are registered. */
    public static void init() {
        // Registration happens in the class initializer.
    }
}
