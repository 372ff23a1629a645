package com.garterix.prospecting;

import com.garterix.tech.TechBlocks;

import java.util.Locale;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** The ore kinds prospecting reads. */
public enum OreKind {
    IRON,
    COPPER,
    TIN,
    GOLD,
    COAL,
    QUARTZ,
    /** Ancient debris. */
    DEBRIS;

    /** The lowercase name used in translation keys. */
    public String key() {
        // These names make up the middle part of the pan's translation keys, so renaming a
        // constant changes those keys.
        return name().toLowerCase(Locale.ROOT);
    }

    /** The kind a block counts as, or null. */
    @Nullable
    public static OreKind of(BlockState state) {
        // Checks run in order and the first match wins, so a block in several ore tags takes the
        // earliest kind.
        if (state.is(BlockTags.IRON_ORES)) return IRON;
        if (state.is(BlockTags.COPPER_ORES)) return COPPER;
        if (state.is(BlockTags.GOLD_ORES)) return GOLD;
        if (state.is(Blocks.COAL_ORE) || state.is(Blocks.DEEPSLATE_COAL_ORE)) return COAL;
        if (state.is(TechBlocks.TIN_ORE.get()) || state.is(TechBlocks.DEEPSLATE_TIN_ORE.get())) return TIN;
        if (state.is(Blocks.NETHER_QUARTZ_ORE)) return QUARTZ;
        if (state.is(Blocks.ANCIENT_DEBRIS)) return DEBRIS;
        return null;
    }
}
