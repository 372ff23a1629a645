/*
 * Registers the injury module's blocks through the platform registry service and records each
 * returned supplier in ALL, in declaration order. Each registration runs as its static field
 * initializes, so calling the empty init() is enough to trigger all of them by loading the class.
 */
package com.garterix.injury;

import com.garterix.core.compat.McCompat;
import com.garterix.platform.PlatformServices;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/** Blocks of the injury module: medicinal herbs and blood stains. */
public final class InjuryBlocks {

    /**
     * Must stay declared above the block fields: static initializers run top to bottom, and
     * block() adds to this list, which would otherwise still be null.
     */
    public static final List<Supplier<? extends Block>>
            ALL = new ArrayList<>();

    /**
     * Returns the supplier from the registry service unchanged, so callers and ALL hold the same
     * reference.
     */
    private static <B extends Block> Supplier<B> block(
            String name, Function<BlockBehaviour.Properties, B> factory,
            BlockBehaviour.Properties props) {
        Supplier<B> s = PlatformServices.REGISTRY.registerBlock(name, factory, props);
        ALL.add(s);
        return s;
    }

    /**
     * Medicinal herbs plant; see {@link MedicinalHerbsBlock}.
     */
    public static final Supplier<MedicinalHerbsBlock> MEDICINAL_HERBS =
            block("medicinal_herbs_plant", MedicinalHerbsBlock::new, BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT)
                    .noCollision()
                    .instabreak()
                    .sound(SoundType.GRASS)
                    .pushReaction(McCompat.PUSH_DESTROY));

    /**
     * Blood stain: replaceable, drops nothing and receives random ticks.
     */
    public static final Supplier<BloodStainBlock> BLOOD_STAIN =
            block("blood_stain", BloodStainBlock::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_RED)
                            .noCollision()
                            .noOcclusion()
                            .instabreak()
                            .replaceable()
                            .noLootTable()
                            .randomTicks()
                            .pushReaction(McCompat.PUSH_DESTROY)
                            .sound(SoundType.WET_GRASS));

    /**
     * Holder of static registrations only, never instantiated.
     */
    private InjuryBlocks() {
    }

    /**
     * Calling this forces class initialization, which runs the registrations above.
     */
    public static void init() {
    }
}
