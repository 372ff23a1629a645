// Stand-in for Minecraft's net.minecraft.world.level.levelgen.RandomState, written from the mod's callers.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;
import net.minecraft.world.level.levelgen.densityfunction.DensityFunctionCompiler;
import net.minecraft.world.level.levelgen.densityfunction.DensitySampler;

/**
 * The seeded noise state: a generator's noise router compiled, when first sampled, by the compiler built for
 * the world seed; density functions are sampled one point at a time.
 */
public class RandomState {
    public static final RandomState DEFAULT = new RandomState(0L);
    private final long seed;
    private final NoiseRouter router;
    private final DensityFunctionCompiler compiler;
    private Climate.Sampler sampler;
    private DensitySampler finalDensity;

    public RandomState(long seed) { this(null, seed); }
    public RandomState(NoiseRouter router, long seed) {
        this.seed = seed;
        this.router = router;
        this.compiler = new DensityFunctionCompiler(() -> seed);
    }
    public long seed() { return seed; }

    public synchronized Climate.Sampler sampler() {
        if (sampler == null) sampler = router == null ? new Climate.Sampler() : new Climate.Sampler(compile(router.temperature()),
                compile(router.vegetation()), compile(router.continents()), compile(router.erosion()), compile(router.ridges()));
        return sampler;
    }
    public synchronized DensitySampler finalDensity() {
        if (finalDensity == null) finalDensity = compile(router.finalDensity());
        return finalDensity;
    }
    private DensitySampler compile(DensityFunction function) { return compiler.compile(function); }

    public double sampleBlockValueUncached(DensityFunction function, int x, int y, int z) {
        return function == null ? 0.0 : compile(function).sampleValue(null, x, y, z);
    }
}
