package com.garterix.worldgen;

import com.garterix.worldgen.model.Noise;
import com.garterix.worldgen.model.WorldModel;
import com.mojang.serialization.MapCodec;

import net.minecraft.util.Interval;
import net.minecraft.world.level.levelgen.densityfunction.DensityBuffer;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.densityfunction.DensityVolume;
import net.minecraft.world.level.levelgen.densityfunction.DfRewriteRule;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;

import org.jetbrains.annotations.Nullable;

/**
 * Karst cave density: three near-horizontal cave levels that pinch into
 * narrow passages and swell into chambers, plus sparse vertical shafts that
 * connect them. Caves appear only inside the karst region mask; the upper
 * level is dropped under wet ground and the middle level under land below
 * sea level. Fully synthetic: the density is computed per column and cached.
 */
public final class KarstCaves implements DensityFunction {

  /**
   * The codec always yields an instance with no model; compileSampler then tries to bind one from
   * the seed in the compile context.
   */
  public static final MapCodec<KarstCaves> MAP_CODEC =
      MapCodec.unit(() -> new KarstCaves(null));

  private static final double SOLID = 1.0;

  private static final int LEVELS = 3;

  private final @Nullable WorldModel model;

  private final long seed;

  private static final int SHAFT_CELL = 72;

  private static final class ColumnCache {
    /**
     * Integer.MIN_VALUE marks an unfilled slot so that the first lookup always misses.
     */
    int x = Integer.MIN_VALUE;
    int z;
    boolean empty;

    final double[] level = new double[LEVELS];

    final double[] halfHeight = new double[LEVELS];

    final double[] across = new double[LEVELS];

    double shaftAcross;
    double shaftBottom;
    double shaftTop;
  }

  /**
   * Per thread there are 256 slots indexed by the low 4 bits of x and z, so each column in a 16x16
   * area has its own slot and neighbouring columns do not evict each other.
   */
  private final ThreadLocal<ColumnCache[]> caches =
      ThreadLocal.withInitial(
          () -> {
            ColumnCache[] all = new ColumnCache[256];
            for (int i = 0; i < all.length; i++) all[i] = new ColumnCache();
            return all;
          });

  public KarstCaves(@Nullable WorldModel model) {
    this.model = model;
    this.seed = model == null ? 0L : Noise.mix(model.seed() ^ 0x4B415253_54L);
  }

  @Override
  public DensitySampler compileSampler(CompileContext ctx) {
    Long seed = model == null ? SeedCapture.seedOf(ctx) : null;
    // When no seed can be captured, the returned sampler uses this model-less instance and reports
    // solid everywhere.
    KarstCaves bound = seed != null ? new KarstCaves(WorldModel.forSeed(seed)) : this;
    return new DensitySampler() {
      @Override
      public void sampleVolume(SamplerContext samplerContext, DensityBuffer output, DensityVolume volume) {
        DensitySampler.sampleVolumeNaive(samplerContext, output, volume, this);
      }

      @Override
      public float sampleValue(SamplerContext samplerContext, int x, int y, int z) {
        return (float) bound.density(x, y, z);
      }
    };
  }

  @Override
  public DensityFunction rewriteChildren(DfRewriteRule ctx) {
    return this;
  }

  public double densityAt(int x, int y, int z) {
    return density(x, y, z);
  }

  private double density(int x, int y, int z) {
    if (model == null) return SOLID;
    // Outside y -54..250 no cave carves, whatever the column holds.
    if (y < -54 || y > 250) return SOLID;

    ColumnCache hit = caches.get()[(x & 15) << 4 | (z & 15)];
    if (hit.x != x || hit.z != z) fill(hit, x, z);
    if (hit.empty) return SOLID;

    double result = SOLID;
    for (int level = 0; level < LEVELS; level++) {
      // Levels with across >= 1 carve nothing in this column. Below the
      // level centre the vertical distance is stretched, giving flatter floors.
      if (hit.across[level] >= 1.0) continue;
      // A negative density is carved air, so result is the minimum over the levels and the shaft,
      // starting from SOLID.
      double vertical = (y - hit.level[level]) / hit.halfHeight[level];
      // Stretching the below-centre distance by 1.35 shrinks the lower half of the tube to about
      // 74% of halfHeight.
      if (vertical < 0.0) vertical *= 1.35;
      // The field is an ellipse, with across acting as squared horizontal distance; field below 1
      // is inside the passage.
      double field = vertical * vertical + hit.across[level];
      result = Math.min(result, field - 1.0);
    }

    // The karst shaft carves straight through between its bottom and top.
    if (hit.shaftAcross < 1.0 && y >= hit.shaftBottom && y <= hit.shaftTop) {
      result = Math.min(result, hit.shaftAcross - 1.0);
    }
    return result;
  }

  /** Fill one column's level set and its karst-shaft decision. */
  private void fill(ColumnCache out, int x, int z) {
    out.x = x;
    out.z = z;
    WorldModel.Column column = model.gridColumn(x, z);

    // Karst region mask.
    double wide = Noise.fbm(seed + 1, x / 620.0, z / 620.0, 3) + 0.02;
    double region = Noise.smoothstep(wide / 0.28);

    // flooded suppresses only the upper level and the open shafts; the region mask is checked
    // after it.
    boolean flooded =
        column.water
            || (column.riverEdge < 26.0
                || column.height < 3.0);
    // A column with region at or below 0.02 is marked empty, and density then returns SOLID
    // without looking at levels or shafts.
    if (region <= 0.02) {
      out.empty = true;
      return;
    }
    out.empty = false;

    // The level heights hang from the smoothed surface, while the open shaft top uses the raw
    // column height.
    double surface = 63.0 + column.smoothHeight;
    // Wide-scale variation in passage size.
    double burial = 0.5 + 0.5 * Noise.gradient(seed + 2, x / 140.0, z / 140.0);
    // Chamber modulator (pinch-and-swell).
    double swell = Noise.smoothstep((Noise.gradient(seed + 3, x / 110.0, z / 110.0) - 0.42) / 0.2);

    for (int level = 0; level < LEVELS; level++) {
      double levelWobble = Noise.fbm(seed + 10 + level, x / 230.0, z / 230.0, 2);
      double over =
          switch (level) {
            case 0 -> surface - 17.0 - 7.0 * levelWobble;
            case 1 -> surface - 46.0 - 11.0 * levelWobble;
            // The deepest level is absolute, near y=4 give or take up to 15, and does not follow
            // the surface.
            default -> 4.0 + 15.0 * levelWobble;
          };
      out.level[level] = over;

      if (level == 0 && flooded) {
        // An across of 2.0 is above the carve threshold of 1, so this level is skipped; halfHeight
        // keeps whatever this slot last held but is never read.
        out.across[level] = 2.0;
      } else if (level == 1 && column.height < 0.0) {
        out.across[level] = 2.0;
      } else {
        // Tube level: across = (interference / band)^2; the band widens in
        // chambers and deeper inside the karst region.
        double interference =
            Noise.gradient(seed + 20 + level, x / 88.0, z / 88.0)
                + 0.35 * Noise.gradient(seed + 30 + level, x / 29.0, z / 29.0);
        // Worked example: with burial 0.5, swell 0 and region 1 the band is 0.047, so passages
        // open only where the interference lies within 0.047 of zero.
        double band = (0.03 + 0.034 * burial) * (1.0 + 2.6 * swell) * (0.35 + 0.65 * region);
        out.across[level] = (interference / band) * (interference / band);
        out.halfHeight[level] = (2.3 + 1.6 * burial + 6.5 * swell) * (0.6 + 0.4 * region);
      }
    }

    // Karst shafts: at most one candidate per cell, searched in the 3x3
    // neighbourhood. A shaft runs up from just below the middle level; open
    // shafts reach the surface, closed ones stop at the upper level, or
    // shortly above the middle level on wet ground.
    int sx = Math.floorDiv(x, SHAFT_CELL);
    int sz = Math.floorDiv(z, SHAFT_CELL);
    // The default of 2.0 means no shaft unless the search below finds a cell whose disc covers
    // this column.
    out.shaftAcross = 2.0;
    search:
    for (int ox = -1; ox <= 1; ox++) {
      for (int oz = -1; oz <= 1; oz++) {
        int cx = sx + ox;
        int cz = sz + oz;
        // The spawn chance per cell scales with the region strength, reaching at most 32% at full
        // region.
        if (Noise.unit(Noise.hash(seed + 40, cx, cz, 1)) > 0.32 * region) continue;
        // Centres fall in the middle 60% of their cell, which keeps shafts from neighbouring cells
        // apart.
        double centerX = SHAFT_CELL * (cx + 0.2 + 0.6 * Noise.unit(Noise.hash(seed + 40, cx, cz, 2)));
        double centerZ = SHAFT_CELL * (cz + 0.2 + 0.6 * Noise.unit(Noise.hash(seed + 40, cx, cz, 3)));
        double radius = 2.2 + 1.6 * Noise.unit(Noise.hash(seed + 40, cx, cz, 4));
        double across = (((x - centerX) * (x - centerX) + (z - centerZ) * (z - centerZ)) / (radius * radius));
        if (across >= 1.0) continue;

        boolean open = !flooded && Noise.unit(Noise.hash(seed + 40, cx, cz, 5)) < 0.22;
        out.shaftAcross = across;
        // The shaft bottom depends on the middle level's height, which is still computed when that
        // level is disabled, so shafts still appear there.
        out.shaftBottom = out.level[1] - 1.0;
        out.shaftTop = open ? 63.0 + column.height + 3.0 : out.level[0] + 1.0;
        if (flooded && !open) {
          out.shaftTop = Math.min(out.shaftTop, out.level[1] + 12.0);
        }
        // The first covering shaft in the search order wins, and overlapping ones are ignored.
        break search;
      }
    }
  }

  @Override
  public Interval range() {
    return Interval.of(-1.0F, 1.0F);
  }

  @Override
  public @Axes int domainAxes() {
    // The value 7 is returned as the domain axes bitmask, with all three bits set.
    return 7;
  }

  @Override
  public MapCodec<KarstCaves> codec() {
    return MAP_CODEC;
  }
}
