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
 * Picks, at each biome cell, the listed biome whose climate spans lie nearest to the climate sampled
 * there (temperature, humidity, continentalness, erosion, weirdness); on a tie the first listed wins.
 */
public class MultiNoiseBiomeSource extends BiomeSource {
    /** A climate value's span: a number is a point, [min, max] a range; a value the data leaves out matches any. */
    public record Span(double min, double max) {
        static final Codec<Span> CODEC = Codec.withAlternative(Codec.DOUBLE.xmap(v -> new Span(v, v), Span::min),
                Codec.DOUBLE.listOf(2, 2).xmap(l -> new Span(l.get(0), l.get(1)), s -> java.util.List.of(s.min, s.max)));
        /**
         * Fields left out match anything here, while the game's data requires each of them.
         */
        static final Span ANY = new Span(-1.0E9, 1.0E9);
        double distance(double v) { return v < min ? min - v : v > max ? v - max : 0.0; }
    }

    public record Parameters(Span temperature, Span humidity, Span continentalness, Span erosion, Span weirdness) {
        static final Codec<Parameters> CODEC = RecordCodecBuilder.create(i -> i.group(
                Span.CODEC.optionalFieldOf("temperature", Span.ANY).forGetter(Parameters::temperature),
                Span.CODEC.optionalFieldOf("humidity", Span.ANY).forGetter(Parameters::humidity),
                Span.CODEC.optionalFieldOf("continentalness", Span.ANY).forGetter(Parameters::continentalness),
                Span.CODEC.optionalFieldOf("erosion", Span.ANY).forGetter(Parameters::erosion),
                Span.CODEC.optionalFieldOf("weirdness", Span.ANY).forGetter(Parameters::weirdness)).apply(i, Parameters::new));

        /** Squared distance from the climate to the spans (0 inside all of them). */
        double distance(double[] climate) {
            Span[] spans = {temperature, humidity, continentalness, erosion, weirdness};
            double d = 0.0;
            for (int i = 0; i < 5; i++) d += spans[i].distance(climate[i]) * spans[i].distance(climate[i]);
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
            // A plain scan of five spans. The game also weighs depth and offset and searches a
            // tree.
            for (Entry e : entries) if (e.parameters().distance(climate) < best.parameters().distance(climate)) best = e;
            return best.biome();
        };
    }
}
