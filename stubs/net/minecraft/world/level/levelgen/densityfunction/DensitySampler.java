// Stand-in for Minecraft's net.minecraft.world.level.levelgen.densityfunction.DensitySampler, written from the mod's callers.
package net.minecraft.world.level.levelgen.densityfunction;

public interface DensitySampler {
    float sampleValue(SamplerContext context, int x, int y, int z);
    default void sampleVolume(SamplerContext context, DensityBuffer buffer, DensityVolume volume) { sampleVolumeNaive(context, buffer, volume, this); }

    static void sampleVolumeNaive(SamplerContext context, DensityBuffer buffer, DensityVolume volume, DensitySampler sampler) {
        for (int y = 0; y < volume.sizeY(); y++) for (int z = 0; z < volume.sizeZ(); z++) for (int x = 0; x < volume.sizeX(); x++)
            buffer.set(volume.indexUnchecked(x, y, z), sampler.sampleValue(context, volume.blockX(x), volume.blockY(y), volume.blockZ(z)));
    }
}
