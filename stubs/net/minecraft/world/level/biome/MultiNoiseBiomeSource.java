// Stand-in for Minecraft's net.minecraft.world.level.biome.MultiNoiseBiomeSource, written from the mod's data.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;

/**
 * Picks, at each biome cell, the listed biome whose climate point lies nearest to the climate sampled
 * there (temperature, humidity, continentalness, erosion, weirdness; each point a number, missing ones 0).
 */
public class MultiNoiseBiomeSource extends BiomeSource {
    public record Parameters(double temperature, double humidity, double continentalness, double erosion, double weirdness) {
        static final Codec<Parameters> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.DOUBLE.optionalFieldOf("temperature", 0.0).forGetter(Parameters::temperature),
                Codec.DOUBLE.optionalFieldOf("humidity", 0.0).forGetter(Parameters::humidity),
                Codec.DOUBLE.optionalFieldOf("continentalness", 0.0).forGetter(Parameters::continentalness),
                Codec.DOUBLE.optionalFieldOf("erosion", 0.0).forGetter(Parameters::erosion),
                Codec.DOUBLE.optionalFieldOf("weirdness", 0.0).forGetter(Parameters::weirdness)).apply(i, Parameters::new));

        double distance(double[] climate) {
            double[] p = {temperature, humidity, continentalness, erosion, weirdness};
            double d = 0.0;
            for (int i = 0; i < 5; i++) d += (p[i] - climate[i]) * (p[i] - climate[i]);
            return d;
        }
    }

    public record Entry(Holder<Biome> biome, Parameters parameters) {
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                RegistryFileCodec.create(Registries.BIOME).fieldOf("biome").forGetter(Entry::biome),
                Parameters.CODEC.fieldOf("parameters").forGetter(Entry::parameters)).apply(i, Entry::new));
    }

    public static final MapCodec<MultiNoiseBiomeSource> CODEC = Entry.CODEC.listOf().fieldOf("biomes")
            .xmap(MultiNoiseBiomeSource::new, s -> s.entries);

    private final List<Entry> entries;

    public MultiNoiseBiomeSource(List<Entry> entries) { this.entries = entries; }

    @Override protected MapCodec<? extends BiomeSource> codec() { return CODEC; }
    @Override protected Stream<Holder<Biome>> collectPossibleBiomes() { return entries.stream().map(Entry::biome); }

    @Override
    public BiomeResolver createResolver(Climate.Sampler sampler) {
        return (x, y, z) -> {
            double[] climate = sampler.sample(x << 2, y << 2, z << 2);
            Entry best = entries.get(0);
            for (Entry e : entries) if (e.parameters().distance(climate) < best.parameters().distance(climate)) best = e;
            return best.biome();
        };
    }
}
