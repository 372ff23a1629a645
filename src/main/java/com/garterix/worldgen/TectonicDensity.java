package com.garterix.worldgen;

import com.garterix.worldgen.model.Noise;
import com.garterix.worldgen.model.WorldModel;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.util.Interval;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.levelgen.densityfunction.DensityBuffer;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;
import net.minecraft.world.level.levelgen.densityfunction.DensityVolume;
import net.minecraft.world.level.levelgen.densityfunction.DfRewriteRule;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;

import org.jetbrains.annotations.Nullable;

/**
 * A density function exposing one of the {@link WorldModel}'s column parameters to vanilla's
 * terrain formula. The value depends on x and z only and fills the whole column.
 *
 * <p>Instances built from the codec carry no model; on compile the model is bound from the
 * world seed captured by {@link SeedCapture}.
 */
public final class TectonicDensity implements DensityFunction {
    /**
     * Decoded instances have no model and sample 0 until bound when compiled.
     */
    public static final MapCodec<TectonicDensity> MAP_CODEC = Field.CODEC
            .fieldOf("field")
            .xmap(field -> new TectonicDensity(field, null), TectonicDensity::field);

    /** Blocks by which the offset field lowers the designed surface. */
    public static final double SURFACE_BIAS = 2.8;

    private final Field field;
    /** Null until bound to a world's model. */
    @Nullable
    private final WorldModel model;

    public TectonicDensity(Field field, @Nullable WorldModel model) {
        this.field = field;
        this.model = model;
    }

    public Field field() {
        return field;
    }

    @Override
    public DensitySampler compileSampler(CompileContext context) {
        TectonicDensity bound = this;
        if (model == null) {
            // Bind the model for the world's seed when the context provides one.
            Long seed = SeedCapture.seedOf(context);
            if (seed != null) {
                WorldModel world = WorldModel.forSeed(seed);
                // Make it the active model as well, which the biome source reads.
                WorldModel.bindActive(world);
                bound = new TectonicDensity(field, world);
            }
        }
        // A final copy, so the anonymous sampler can capture it.
        TectonicDensity function = bound;
        return new DensitySampler() {
            @Override
            public void sampleVolume(SamplerContext ctx, DensityBuffer buffer, DensityVolume volume) {
                for (int z = 0; z < volume.sizeZ(); z++) {
                    int blockZ = volume.blockZ(z);
                    for (int x = 0; x < volume.sizeX(); x++) {
                        // One value fills the whole column.
                        buffer.setRange(
                                volume.indexUnchecked(x, 0, z),
                                volume.sizeY(),
                                (float) function.sample(volume.blockX(x), blockZ));
                    }
                }
            }

            @Override
            public float sampleValue(SamplerContext ctx, int x, int y, int z) {
                return (float) function.sample(x, z);
            }
        };
    }

    @Override
    public DensityFunction rewriteChildren(DfRewriteRule rule) {
        // The value has no child functions, so there is nothing to rewrite.
        return this;
    }

    private double sample(int x, int z) {
        if (model == null) {
            return 0.0;
        }
        return value(field, model.gridColumn(x, z), model.seed(), x, z);
    }

    /**
     * The column's value for the given field, in the units the noise router expects.
     */
    public static double value(Field field, WorldModel.Column column, long seed, int x, int z) {
        return switch (field) {
                // Modelled surface height, lowered by SURFACE_BIAS, relative to y=128 in units of
                // 128 blocks.
                case OFFSET -> (63.0 + column.height - SURFACE_BIAS - 128.0) / 128.0;
                // Maximal next to rivers; elsewhere softened by uplift and ruggedness.
                case FACTOR -> column.riverEdge < 20.0
                        ? 24.0
                        : Noise.lerp(
                                Noise.lerp(
                                        column.height <= 0.0 ? 8.0 : 16.0,
                                        9.0,
                                        Noise.clamp((column.uplift - 40.0) / 110.0, 0.0, 1.0)),
                                4.5,
                                column.rugged);
                // A little jaggedness on strongly uplifted ground, none near rivers.
                case JAGGEDNESS -> column.riverEdge < 20.0
                        ? 0.0
                        : 0.12 * Noise.clamp((column.uplift - 90.0) / 100.0, 0.0, 1.0);
                case CONTINENTS -> continents(column);
                case EROSION -> erosion(column, seed, x, z);
                case RIDGES -> ridges(column, seed, x, z);
                case TEMPERATURE ->
                    Noise.spline(
                            column.temperature, -20.0, -0.9, -3.0, -0.45, 7.0, -0.15, 18.0, 0.2, 26.0, 0.55, 34.0,
                            0.95);
                case VEGETATION ->
                    Noise.spline(
                            column.rainfall, 0.0, -0.9, 0.18, -0.35, 0.32, -0.1, 0.48, 0.1, 0.64, 0.3, 1.0, 0.9);
            };
    }

    /**
     * Continentalness: a spline over the height through the oceans and the shore (water columns
     * floored at 6), then rising with distance inland and height.
     */
    private static double continents(WorldModel.Column column) {
        // Water columns are raised to at least 6 so shallow water still reads as shore instead of
        // open ocean.
        double h = column.water ? Math.max(column.height, 6.0) : column.height;
        if (h < 8.0) {
            return Noise.spline(
                    h,
                    -60.0, -0.95,
                    -30.0, -0.62,
                    -14.0, -0.36,
                    -1.5, -0.20,
                    0.4, -0.16,
                    2.5, -0.115,
                    8.0, -0.06);
        }
        // Continues from -0.06 at the spline's end and levels off at 0.66.
        return -0.06 + 0.72 * Noise.clamp(column.inland * 1.15 + (h - 8.0) / 400.0, 0.0, 1.0);
    }

    /**
     * Erosion falling with relief; low, wet and warm lowlands get a fixed high value. A faint
     * large-scale noise is added on top.
     */
    private static double erosion(WorldModel.Column column, long seed, int x, int z) {
        // Relief: uplift plus half the gap between the raw and the smoothed height.
        double relief = column.uplift + 0.5 * Math.abs(column.rawHeight - column.smoothHeight);
        double erosion = Noise.spline(
                relief, 0.0, 0.32, 14.0, 0.2, 30.0, -0.08, 60.0, -0.3, 100.0, -0.55, 150.0, -0.9);
        // Warm, wet, flat lowlands from 0 to 11 high override the spline with fixed high erosion.
        if (relief < 12.0 && column.height > 0.0 && column.height < 11.0 && column.rainfall > 0.58
                && column.temperature > 8.0) {
            erosion = 0.72;
        }
        // The noise adds at most about 0.06 either way before the result is clamped to the field
        // range.
        return Noise.clamp(erosion + 0.06 * Noise.fbm(seed + 901L, x / 600.0, z / 600.0, 2), -1.0, 1.0);
    }

    /**
     * Peaks and ridges: zero on water and near rivers. On low uplift a noise picks one of two low
     * rungs; on higher uplift the rung follows how far the raw height stands above the smoothed
     * one. A large-scale noise decides the sign.
     */
    private static double ridges(WorldModel.Column column, long seed, int x, int z) {
        // Zero on water and within two blocks of a river.
        if (column.water || column.riverEdge < 2.0) {
            return 0.0;
        }
        double magnitude;
        if (column.uplift < 28.0) {
            magnitude = Noise.fbm(seed + 902L, x / 900.0, z / 900.0, 2) > 0.15 ? 0.33 : 0.16;
        } else {
            // How far the raw height stands above the smoothed height, scaled by uplift: with
            // uplift 100, a 20-block excess gives 20/36, about 0.56, the top rung.
            double crest = (column.rawHeight - column.smoothHeight) / (0.30 * column.uplift + 6.0);
            magnitude = crest > 0.35 ? 0.66 : crest > -0.10 ? 0.48 : crest > -0.50 ? 0.33 : 0.16;
        }
        // A very large-scale noise flips the sign, so whole regions share one sign.
        return Noise.fbm(seed + 903L, x / 1500.0, z / 1500.0, 2) >= 0.0 ? magnitude : -magnitude;
    }

    @Override
    public Interval range() {
        // Declared bounds per field; the values computed above are expected to stay within them.
        return Interval.of((float) field.min, (float) field.max);
    }

    @Override
    public @DensityFunction.Axes int domainAxes() {
        // Axis flags declaring the value as depending on x and z only, matching how the samplers
        // fill whole columns.
        return 5;
    }

    @Override
    public MapCodec<TectonicDensity> codec() {
        return MAP_CODEC;
    }

    public enum Field implements StringRepresentable {
        OFFSET("offset", -1.5, 1.5),
        FACTOR("factor", 1.0, 24.0),
        JAGGEDNESS("jaggedness", 0.0, 1.0),
        CONTINENTS("continents", -1.2, 1.0),
        EROSION("erosion", -1.0, 1.0),
        RIDGES("ridges", -1.0, 1.0),
        TEMPERATURE("temperature", -1.0, 1.0),
        VEGETATION("vegetation", -1.0, 1.0);

        public static final Codec<Field> CODEC = StringRepresentable.fromEnum(Field::values);

        private final String name;
        private final double min;
        private final double max;

        Field(String name, double min, double max) {
            this.name = name;
            this.min = min;
            this.max = max;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }
}
