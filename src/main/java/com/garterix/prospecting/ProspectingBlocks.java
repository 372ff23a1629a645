package com.garterix.prospecting;

import com.garterix.core.compat.McCompat;
import com.garterix.platform.PlatformServices;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

/**
 * Prospecting's blocks: four outcrop blocks, the loose-stones clutter block, and the lode feature type.
 */
public final class ProspectingBlocks {
    /**
     * Shared stone-like properties for the outcrop blocks: bass drum note, correct tool needed for
     * drops, 1.5 hardness and 6.0 blast resistance.
     */
    private static BlockBehaviour.Properties rock(MapColor color) {
        return BlockBehaviour.Properties.of().mapColor(color).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5f, 6.0f);
    }

    /** Limonite cap from oxidized sulphides. */
    public static final Supplier<Block> GOSSAN = block("gossan", rock(MapColor.TERRACOTTA_ORANGE));
    /** Copper staining on a weathered face. */
    public static final Supplier<Block> MALACHITE_OUTCROP = block("malachite_outcrop", rock(MapColor.WARPED_STEM));
    /** Loose (and pannable) cassiterite gravel. */
    public static final Supplier<Block> CASSITERITE_GRAVEL = block("cassiterite_gravel",
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLACK).instrument(NoteBlockInstrument.SNARE).strength(0.6f).sound(SoundType.GRAVEL));
    /** Quartz veins on exposed rock. */
    public static final Supplier<Block> QUARTZ_OUTCROP = block("quartz_outcrop", rock(MapColor.QUARTZ));

    /** A ground scatter of loose stones: no collision, breaks instantly, destroyed when pushed. */
    public static final Supplier<LooseStonesBlock> LOOSE_STONES = PlatformServices.REGISTRY.registerBlock("loose_stones", LooseStonesBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).noCollision().instabreak().sound(SoundType.STONE).pushReaction(McCompat.PUSH_DESTROY));

    /** The lode feature's codec-registered type. */
    public static final Supplier<MapCodec<LodeFeature>> LODE = PlatformServices.REGISTRY.register(Registries.FEATURE_TYPE, "lode", () -> LodeFeature.CODEC);

    /**
     * Holder of registration constants only. It is never instantiated.
     */
    private ProspectingBlocks() {}

    /**
     * Every plain block here goes through the platform registry. The supplier resolves only after
     * registration.
     */
    private static Supplier<Block> block(String name, BlockBehaviour.Properties properties) {
        return PlatformServices.REGISTRY.registerBlock(name, Block::new, properties);
    }

    /** No-op touch that forces class loading (and so block/feature registration) at the right point in mod construction. */
    public static void init() {}
}
