/*
 * Assigns warming strengths in °C to block states and measures the warmth around a position.
 * strength checks built-in vanilla and mod blocks first, so many only count when lit or in a
 * burning stage, and falls back to the EXTRA registry. heatAt and nearFire scan a box of cells but
 * only ask strength about blocks carrying the HEAT_SOURCES tag. A block given a strength through
 * register therefore adds nothing to either scan unless it is also tagged. heatAt sums
 * distance-weighted contributions and stops at MAX_HEAT. nearFire looks for any one strong source
 * close by.
 */
package com.garterix.body.temperature;

import com.garterix.core.data.BRTags;
import com.garterix.fire.FireBlocks;
import com.garterix.fire.ignite.TinderBundleBlock;
import com.garterix.tech.TechBlocks;
import com.garterix.tech.bloomery.BloomeryBlock;
import com.garterix.tech.charcoal.CharcoalPileBlock;
import com.garterix.tech.charcoal.CharcoalStage;
import com.garterix.tech.kiln.PitKilnBlock;
import com.garterix.tech.kiln.PitKilnStage;
import com.garterix.tech.smelting.ForgeHearthBlock;

import java.util.HashMap;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Recognizing heat: which blocks warm the air around a body.
 *
 * <p>Blocks not known here can be given a heat strength with {@link #register}.
 */
public final class HeatSources {
    private HeatSources() {}

    /** The most warming the air can get from nearby sources. */
    public static final float MAX_HEAT = 30.0f;

    /** Block -> heat supplier, for blocks registered from outside. */
    private static final Map<Block, ToDoubleFunction<BlockState>> EXTRA = new HashMap<>();

    /**
     * A later call for the same block replaces the earlier supplier. The registry is only
     * consulted for blocks that none of the built-in checks in strength match.
     */
    public static void register(Block block, ToDoubleFunction<BlockState> strength) {
        EXTRA.put(block, strength);
    }

    /** How much warmth this block state throws, in °C above the surrounding air. */
    public static float strength(BlockState state) {
        // A campfire state without a LIT property reads as unlit and gives 0.
        if (state.is(Blocks.CAMPFIRE)) return lit(state) ? 18.0f : 0.0f;
        if (state.is(Blocks.SOUL_CAMPFIRE)) return lit(state) ? 12.0f : 0.0f;

        if (state.is(Blocks.FIRE)) return 12.0f;
        if (state.is(Blocks.SOUL_FIRE)) return 10.0f;
        if (state.is(Blocks.LAVA)) return 25.0f;
        if (state.is(Blocks.MAGMA_BLOCK)) return 8.0f;

        if (state.is(Blocks.FURNACE) || state.is(Blocks.BLAST_FURNACE) || state.is(Blocks.SMOKER)) {
            return lit(state) ? 10.0f : 0.0f;
        }

        if (state.is(Blocks.TORCH) || state.is(Blocks.WALL_TORCH)) return 2.0f;

        // Only the BURNING stage gives heat; every other kiln stage gives 0.
        if (state.is(TechBlocks.PIT_KILN.get())) {
            return state.getValue(PitKilnBlock.STAGE) == PitKilnStage.BURNING ? 15.0f : 0.0f;
        }
        if (state.is(TechBlocks.BLOOMERY.get())) {
            return (float) BloomeryBlock.heatStrength(state);
        }
        if (state.is(TechBlocks.FORGE_HEARTH.get())) {
            return (float) ForgeHearthBlock.heatStrength(state);
        }
        if (state.is(TechBlocks.CHARCOAL_PILE.get())) {
            return state.getValue(CharcoalPileBlock.STAGE) == CharcoalStage.BURNING ? 15.0f : 0.0f;
        }
        if (state.is(FireBlocks.TINDER_BUNDLE.get())) {
            return state.getValue(TinderBundleBlock.LIT) ? 4.0f : 0.0f;
        }

        // Reached only when none of the checks above match, so a registered supplier cannot change
        // the strength of a built-in block.
        ToDoubleFunction<BlockState> extra = EXTRA.get(state.getBlock());
        return extra != null ? (float) extra.applyAsDouble(state) : 0.0f;
    }

    /**
     * The hasProperty check comes first because getValue would fail on a state that has no LIT
     * property.
     */
    private static boolean lit(BlockState state) {
        return state.hasProperty(BlockStateProperties.LIT) && state.getValue(BlockStateProperties.LIT);
    }

    /**
     * The warming of the air at a body's position: every tagged source within its
     * radius, weighted by distance.
     */
    public static float heatAt(Level level, BlockPos center, int radius) {
        float total = 0.0f;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The scan covers a cube of (2·radius+1)³ cells, for example 125 reads at radius 2. The
        // centre cell is included at distance 0.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    BlockState state = level.getBlockState(cursor);
                    // The air check is cheap and runs first. The tag gate keeps strength from
                    // running on every other block in the cube.
                    if (state.isAir() || !state.is(BRTags.Blocks.HEAT_SOURCES)) continue;
                    float strength = strength(state);
                    if (strength <= 0f) continue;
                    // Euclidean distance, so a corner cell at radius 2 lies about 3.46 away and is
                    // weighted by heatContribution accordingly.
                    double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    total += TemperatureMath.heatContribution(strength, distance, radius);
                    // Returning as soon as the cap is reached skips the rest of the cube and keeps
                    // the result at MAX_HEAT at most.
                    if (total >= MAX_HEAT) return MAX_HEAT;
                }
            }
        }
        return total;
    }

    /**
     * Is there a strong heat source (strength 8 or more) within three blocks
     * horizontally and two vertically?
     */
    public static boolean nearFire(Level level, BlockPos center) {
        // The box is 7×5×7 = 245 cells. With the threshold of 8, magma, fire, lava, soul fire, lit
        // campfires and lit furnaces count, while torches (2) and a lit tinder bundle (4) do not.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -3; dz <= 3; dz++) {
                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    BlockState state = level.getBlockState(cursor);
                    if (!state.isAir() && state.is(BRTags.Blocks.HEAT_SOURCES)
                        && strength(state) >= 8.0f) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
