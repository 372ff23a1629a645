// Stand-in for Minecraft's net.minecraft.world.level.levelgen.NoiseRouter, written from the mod's callers.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.levelgen.densityfunction.DensityFunction;

public record NoiseRouter(DensityFunction barrierNoise, DensityFunction fluidLevelFloodednessNoise, DensityFunction fluidLevelSpreadNoise,
                          DensityFunction lavaNoise, DensityFunction temperature, DensityFunction vegetation, DensityFunction continents,
                          DensityFunction erosion, DensityFunction depth, DensityFunction ridges, DensityFunction preliminarySurfaceLevel,
                          DensityFunction finalDensity, DensityFunction veinToggle, DensityFunction veinRidged, DensityFunction veinGap) {
    /**
     * A function missing from the data decodes to this constant 0 here, and encoding writes only
     * final_density; Minecraft's router codec requires and writes every field.
     */
    private static final DensityFunction ZERO = new DensityFunctions.Constant(0.0);
    /** Each function as its data names it; one the data leaves out is 0. */
    public static final com.mojang.serialization.Codec<NoiseRouter> CODEC = com.mojang.serialization.Codec.unboundedMap(
            com.mojang.serialization.Codec.STRING, DensityFunctions.CODEC).xmap(m -> new NoiseRouter(
            m.getOrDefault("barrier", ZERO),
            m.getOrDefault("fluid_level_floodedness", ZERO),
            m.getOrDefault("fluid_level_spread", ZERO),
            m.getOrDefault("lava", ZERO),
            m.getOrDefault("temperature", ZERO),
            m.getOrDefault("vegetation", ZERO),
            m.getOrDefault("continents", ZERO),
            m.getOrDefault("erosion", ZERO),
            m.getOrDefault("depth", ZERO),
            m.getOrDefault("ridges", ZERO),
            m.getOrDefault("preliminary_surface_level", ZERO),
            m.getOrDefault("final_density", ZERO),
            m.getOrDefault("vein_toggle", ZERO),
            m.getOrDefault("vein_ridged", ZERO),
            m.getOrDefault("vein_gap", ZERO)),
            r -> java.util.Map.of("final_density", r.finalDensity()));
}
