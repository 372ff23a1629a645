// Stand-in for Minecraft's net.minecraft.world.level.biome.Climate, written from the mod's callers.
package net.minecraft.world.level.biome;

public class Climate {
    /** Samples the noise router's temperature, vegetation, continents, erosion and ridges at a block. */
    public static class Sampler {
        private final net.minecraft.world.level.levelgen.densityfunction.DensitySampler[] parameters;

        public Sampler() { this.parameters = new net.minecraft.world.level.levelgen.densityfunction.DensitySampler[0]; }
        public Sampler(net.minecraft.world.level.levelgen.densityfunction.DensitySampler... parameters) { this.parameters = parameters; }

        /** The five climate values (zeros when the sampler has no router). */
        public double[] sample(int x, int y, int z) {
            // Five values and no depth, unlike the game's six-value sampler.
            double[] out = new double[5];
            for (int i = 0; i < parameters.length && i < 5; i++) out[i] = parameters[i].sampleValue(null, x, y, z);
            return out;
        }
    }
}
