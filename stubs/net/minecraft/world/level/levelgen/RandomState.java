// Stand-in for Minecraft's net.minecraft.world.level.levelgen.RandomState, written from the mod's callers.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;

/** The seeded noise state; density functions are compiled against its seed and sampled one point at a time. */
public class RandomState {
    public static final RandomState DEFAULT = new RandomState(0L);
    private final long seed;
    private final Climate.Sampler sampler = new Climate.Sampler();

    public RandomState(long seed) { this.seed = seed; }
    public long seed() { return seed; }
    public Climate.Sampler sampler() { return sampler; }
    public double sampleBlockValueUncached(DensityFunction function, int x, int y, int z) {
        return function == null ? 0.0 : function.compileSampler(() -> seed).sampleValue(null, x, y, z);
    }
}
