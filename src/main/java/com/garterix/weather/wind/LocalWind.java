package com.garterix.weather.wind;

import com.garterix.body.temperature.ShelterDetector;
import com.garterix.weather.WeatherSync;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Local wind resolution: local speed, blowing direction, and the
 * coarsely-cached foliage occlusion that turns tree canopy into a wind shadow.
 *
 * <p>The foliage sampling is the expensive part, so the cover component is
 * cached per 4x4x4 cell for 200 ticks — leaves do not grow, and
 * 10-second-stale shelter is invisible in practice. All cache access
 * synchronizes on the cache map.
 */
public final class LocalWind {
  private LocalWind() {}

  // ============================================================
  // PUBLIC TUNING
  // ============================================================

  /** Foliage scan radius in blocks (a 17x17 footprint per scan). */
  public static final int COVER_RADIUS = 8;

  /** Random samples per cover-cache refill. */
  public static final int COVER_SAMPLES = 16;

  /** Cover-cache lifetime in ticks (leaves don't grow). */
  private static final long COVER_CACHE_TICKS = 200;

  /**
   * Each value is a two-slot array of the cover factor and the game tick it was sampled at; the
   * tick is stored as a float, so it loses precision once game time passes about 16.7 million
   * ticks.
   */
  private static final Map<Long, float[]> COVER_CACHE = new HashMap<>(); // key -> [factor, tick]
  private static final RandomSource SAMPLER = RandomSource.create(24301L);

  /** The raw global wind for a level. */
  public static WindSimulator.State global(Level level) {
    return WeatherSync.wind(level);
  }

  // ============================================================
  // LOCAL RESOLUTION
  // ============================================================

  /**
   * The local gust speed at {@code pos} — global gust times altitude,
   * foliage, wall-shelter, and biome shaping factors. Calm stretches
   * short-circuit to 0.
   */
  public static float speedAt(Level level, BlockPos pos) {
    WindSimulator.State state = global(level);
    // Returning early skips the foliage sampling and block lookups entirely when there is no gust.
    if (state.gust() <= 0.0f) return 0.0f;
    return state.gust()
        * altitudeFactor(pos.getY())
        * coverFactor(level, pos)
        * shelterFactor(level, pos, state.direction())
        * biomeFactor(level, pos);
  }

  /** The world direction the wind BLOWS toward at {@code pos} (a cardinal). */
  public static Direction directionAt(Level level, BlockPos pos) {
    return toDirection(global(level).direction());
  }

  /** Quantize a compass bearing (0 = south, 90 = west, ...) to a cardinal. */
  public static Direction toDirection(float direction) {
    // Rounding bearing/90 picks the nearest cardinal, so 44 degrees maps to SOUTH and 46 to WEST;
    // floorMod folds 360 back to sector 0.
    int sector = Math.floorMod(Math.round(WindSimulator.normalize(direction) / 90.0f), 4);
    return switch (sector) {
      case 1 -> Direction.WEST;
      case 2 -> Direction.NORTH;
      case 3 -> Direction.EAST;
      default -> Direction.SOUTH;
    };
  }

  // ============================================================
  // FACTORS
  // ============================================================

  /** +1% per block above y=64, capped at 2x. */
  public static float altitudeFactor(int y) {
    // For example, y=100 gives 1.36, and y=164 or higher gives the 2.0 cap; anything at or below
    // y=64 gives 1.0.
    return Math.min(2.0f, 1.0f + 0.01f * Math.max(0, y - 64));
  }

  /**
   * Foliage occlusion: 1 - 0.5 * leaf/log hit fraction over random samples in
   * an 8-block radius and [-1..+5] y-offset, cached per 4x4x4 cell for 200
   * ticks.
   */
  public static float coverFactor(Level level, BlockPos pos) {
    // The key is the 4x4x4 cell (block coordinates shifted right by 2) mixed with the dimension
    // identifier's hash, so the same cell in two dimensions gets separate entries.
    long key = BlockPos.asLong(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2)
        ^ level.dimension().identifier().hashCode()
            * 0x9E3779B97F4A7C15L;
    long now = level.getGameTime();
    synchronized (COVER_CACHE) {
      float[] cached = COVER_CACHE.get(key);
      // An entry is reused while fewer than COVER_CACHE_TICKS have passed since it was sampled; on
      // a miss or a stale entry the cell is sampled again and overwritten.
      if (cached != null && now - (long) cached[1] < COVER_CACHE_TICKS) return cached[0];

      int hits = 0;
      // The shared sampler keeps fills allocation-free.
      synchronized (SAMPLER) {
        for (int i = 0; i < COVER_SAMPLES; i++) {
          // Offsets are uniform in [-8, 8] horizontally and [-1, 5] vertically, relative to the
          // querying position rather than the cell origin.
          BlockPos sample = pos.offset(
              SAMPLER.nextInt(2 * COVER_RADIUS + 1) - COVER_RADIUS,
              SAMPLER.nextInt(7) - 1,
              SAMPLER.nextInt(2 * COVER_RADIUS + 1) - COVER_RADIUS);
          BlockState state = level.getBlockState(sample);
          if (state.is(BlockTags.LEAVES) || state.is(BlockTags.LOGS)) hits++;
        }
      }
      // Worked example: 6 leaf or log hits out of 16 samples gives 1 - 0.5 * 0.375 = 0.8125, and
      // full cover never goes below 0.5.
      float factor = 1.0f - 0.5f * (hits / (float) COVER_SAMPLES);
      // The whole map is dropped once it exceeds 4096 entries, which bounds memory at the cost of
      // resampling every cell afterwards.
      if (COVER_CACHE.size() > 4096) COVER_CACHE.clear();
      COVER_CACHE.put(key, new float[] {factor, now});
      return factor;
    }
  }

  /**
   * Wall-shelter: a sturdy block face up to 2 blocks upwind of {@code pos}
   * means 0.3. Positions without sky access that count as sheltered are calm.
   */
  public static float shelterFactor(Level level, BlockPos pos, float direction) {
    // The calm result applies only when sky is blocked and the shelter detector agrees; an
    // open-sky position always goes on to the wall check.
    if (!level.canSeeSky(pos)) {
      if (ShelterDetector.isSheltered(level, pos)) return 0.0f;
    }
    Direction upwind = toDirection(direction).getOpposite();
    for (int d = 1; d <= 2; d++) {
      BlockPos wall = pos.relative(upwind, d);
      // The wall must present a sturdy face toward the queried position, which is why the face
      // checked is the opposite of the upwind direction.
      if (level.getBlockState(wall).isFaceSturdy(level, wall, upwind.getOpposite())) return 0.3f;
    }
    return 1.0f;
  }

  /** Per-biome gust shaping by tag, 1.0 default. */
  public static float biomeFactor(Level level, BlockPos pos) {
    Holder<Biome> biome = level.getBiome(pos);
    // Tags are tested in order and the first match wins, so a biome tagged both ocean and forest
    // gets 1.3.
    if (biome.is(BiomeTags.IS_OCEAN) || biome.is(BiomeTags.IS_BEACH)
        || biome.is(BiomeTags.IS_DEEP_OCEAN)) return 1.3f;
    if (biome.is(BiomeTags.IS_MOUNTAIN) || biome.is(BiomeTags.IS_HILL)) return 1.2f;
    if (biome.is(BiomeTags.IS_FOREST) || biome.is(BiomeTags.IS_JUNGLE)
        || biome.is(BiomeTags.IS_TAIGA)) return 0.8f;
    if (biome.is(BiomeTags.IS_BADLANDS) || biome.is(BiomeTags.HAS_DESERT_PYRAMID)) return 1.1f;
    return 1.0f;
  }

  /** Drops every cached cover factor. */
  public static void clearCache() {
    synchronized (COVER_CACHE) {
      COVER_CACHE.clear();
    }
  }
}
