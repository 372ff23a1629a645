/*
 * Supplies block tints that shift leaf and grass colours with the season and with drought. Each
 * tint source returns a fixed colour when given only a block state. In the world, it passes a
 * biome or fixed base colour through seasonal(), which mixes it toward a season target taken from
 * the SeasonClock snapshot, then toward a parched tone as HydroModule soil moisture falls.
 * Oak-style leaves and vines start from the biome foliage colour, spruce and birch start from
 * constants, and grass-like blocks start from the biome grass colour.
 */
package com.garterix.client.farming;

import com.garterix.farming.season.Season;
import com.garterix.farming.season.SeasonClock;
import com.garterix.platform.PlatformServices;
import com.garterix.weather.hydro.HydroModule;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Block tint registration: seasonal foliage swap + drought dry-out. */
public final class SeasonColors {
    private static final int SPRUCE = 0xFF619961;
    private static final int BIRCH = 0xFF80A755;
    // Colours used outside the world (e.g. in hand).
    private static final int FOLIAGE_DEFAULT = 0xFF48B518;
    private static final int GRASS_DEFAULT = 0xFF77AB2F;
    // Seasonal target colours the biome colour is mixed towards.
    private static final int AUTUMN_FOLIAGE = 0xC8702A;
    private static final int AUTUMN_GRASS = 0xB9A650;
    private static final int WINTER_FOLIAGE = 0x6F735E;
    private static final int WINTER_GRASS = 0xA8A276;
    private static final int SPRING_TINT = 0xA4DC5E;
    // Parched tones mixed in during drought.
    private static final int DROUGHT_GRASS = 0xC2AE5E;
    private static final int DROUGHT_FOLIAGE = 0x9C8C4E;

    private SeasonColors() {
    }

    public static void register() {
        PlatformServices.client().registerBlockTint(
                List.of(SeasonColors.foliage(BiomeColors::getAverageFoliageColor, FOLIAGE_DEFAULT)),
                Blocks.OAK_LEAVES, Blocks.JUNGLE_LEAVES, Blocks.ACACIA_LEAVES,
                Blocks.DARK_OAK_LEAVES, Blocks.MANGROVE_LEAVES, Blocks.VINE);
        PlatformServices.client().registerBlockTint(
                List.of(SeasonColors.foliage((level, pos) -> SPRUCE, SPRUCE)),
                Blocks.SPRUCE_LEAVES);
        PlatformServices.client().registerBlockTint(
                List.of(SeasonColors.foliage((level, pos) -> BIRCH, BIRCH)),
                Blocks.BIRCH_LEAVES);
        PlatformServices.client().registerBlockTint(
                List.of(SeasonColors.grass()),
                Blocks.GRASS_BLOCK, Blocks.SHORT_GRASS, Blocks.FERN,
                Blocks.TALL_GRASS, Blocks.LARGE_FERN);
    }

    /**
     * base gives the in-world starting colour, and inHand is returned unchanged when only a block
     * state is supplied.
     */
    private static BlockTintSource foliage(WorldColor base, int inHand) {
        return new BlockTintSource() {
            public int color(BlockState state) {
                return inHand;
            }

            @Override
            public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
                return seasonal(base.color(level, pos), level, true);
            }
        };
    }

    private static BlockTintSource grass() {
        return new BlockTintSource() {
            public int color(BlockState state) {
                return GRASS_DEFAULT;
            }

            @Override
            public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
                return seasonal(BiomeColors.getAverageGrassColor(level, pos), level, false);
            }
        };
    }

    /** Seasonal mix first, then drought over the soil moisture. */
    public static int seasonal(int color, BlockAndTintGetter level, boolean foliage) {
        // Only a real Level has a season clock and soil moisture; any other tint getter gets the
        // base colour back unmixed.
        if (level instanceof Level realLevel) {
            SeasonClock.Snapshot season = SeasonClock.at(realLevel);
            int tinted = tint(color, season, foliage);
            return drought(tinted, HydroModule.soil(realLevel), foliage);
        }
        return color;
    }

    /** Parched vegetation: mixes towards dry tones as soil moisture drops below 0.32. */
    public static int drought(int color, double soil, boolean foliage) {
        if (soil >= 0.32) {
            return color;
        }
        // The weight grows linearly as moisture falls from 0.32 to 0, reaching 0.3 for foliage and
        // 0.55 for grass at 0; soil 0.16 gives 0.5*0.55 = 0.275 for grass.
        float weight = (float) ((0.32 - soil) / 0.32) * (foliage ? 0.3F : 0.55F);
        return mix(color, foliage ? DROUGHT_FOLIAGE : DROUGHT_GRASS, weight);
    }

    public static int tint(int color, SeasonClock.Snapshot snapshot, boolean foliage) {
        // With the season clock disabled, no seasonal mix is applied and the colour passes
        // straight to drought().
        if (!snapshot.enabled()) {
            return color;
        }
        float progress = snapshot.progress();
        return switch (snapshot.season()) {
            // Autumn: foliage turns strongly as the season goes on, grass follows softer.
            case AUTUMN -> mix(color, foliage ? AUTUMN_FOLIAGE : AUTUMN_GRASS,
                    foliage ? Math.min(0.85F, progress * 1.1F) : Math.min(0.5F, progress * 0.6F));
            // Winter: full tint, easing off over the last fifth of the season.
            case WINTER -> {
                // At progress 0.9, the foliage weight is 0.7 * (0.1/0.2) = 0.35, and it falls to 0
                // at the season's end.
                float weight = (foliage ? 0.7F : 0.6F) * (progress > 0.8F ? (1.0F - progress) / 0.2F : 1.0F);
                yield mix(color, foliage ? WINTER_FOLIAGE : WINTER_GRASS, weight);
            }
            // Spring: a gentle flush fading out over the first 30% of the season.
            case SPRING -> progress < 0.3F ? mix(color, SPRING_TINT, (0.3F - progress) / 0.3F * 0.35F) : color;
            case SUMMER -> color;
        };
    }

    /** Linear per-channel mix of two ARGB colors, weight {@code t} towards {@code target}. */
    public static int mix(int color, int target, float t) {
        // t is clamped to 0..1, so out-of-range weights act as the nearer end.
        float w = Math.max(0.0F, Math.min(1.0F, t));
        // Example: mix(0xFF000000, 0x00FF00, 0.5) gives 0xFF008000, since 127.5 rounds to 128 and
        // the alpha comes from the first colour.
        int a = color & 0xFF000000;
        int r = Math.round(((color >> 16) & 0xFF) * (1.0F - w) + ((target >> 16) & 0xFF) * w);
        int g = Math.round(((color >> 8) & 0xFF) * (1.0F - w) + ((target >> 8) & 0xFF) * w);
        int b = Math.round((color & 0xFF) * (1.0F - w) + (target & 0xFF) * w);
        return a | r << 16 | g << 8 | b;
    }

    /** The snapshot's season. */
    static Season season(SeasonClock.Snapshot snapshot) {
        return snapshot.season();
    }

    /** Foliage tint curve for the given snapshot. */
    static Function<Integer, Integer> autumn(SeasonClock.Snapshot snapshot) {
        // Applies tint() with foliage set for whatever season the snapshot holds; drought is not
        // applied.
        return color -> tint(color, snapshot, true);
    }

    /**
     * Source of the base colour at a position, so foliage() can take either a biome lookup or a
     * constant.
     */
    private interface WorldColor {
        int color(BlockAndTintGetter level, BlockPos pos);
    }
}
