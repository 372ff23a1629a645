// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.PlacedFeature, written from the mod's data.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * A configured feature and where it goes in a chunk: the placement modifiers turn the chunk's origin into
 * the positions the feature is placed at ("count", "rarity_filter", "in_square").
 */
public record PlacedFeature(Holder<Feature<?>> feature, List<Modifier> placement) {
    public interface Modifier { Stream<BlockPos> positions(RandomSource random, BlockPos pos); }

    static final Codec<Modifier> MODIFIER = Identifier.CODEC.dispatch(m -> null, type -> switch (type.getPath()) {
        // Only a plain int decodes here; Minecraft's count also accepts an int provider.
        case "count" -> Codec.INT.fieldOf("count").xmap(n -> (Modifier) (r, p) -> Stream.generate(() -> p).limit(n), m -> 1);
        case "rarity_filter" -> Codec.INT.fieldOf("chance").xmap(n -> (Modifier) (r, p) -> r.nextFloat() < 1.0F / n ? Stream.of(p) : Stream.empty(), m -> 1);
        case "in_square" -> MapCodec.unit((Modifier) (r, p) -> Stream.of(p.offset(r.nextInt(16), 0, r.nextInt(16))));
        default -> throw new IllegalArgumentException("Unknown placement modifier " + type);
    });

    public static final Codec<PlacedFeature> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            RegistryFileCodec.create(Registries.FEATURE).fieldOf("feature").forGetter(PlacedFeature::feature),
            MODIFIER.listOf().fieldOf("placement").forGetter(PlacedFeature::placement)).apply(i, PlacedFeature::new));

    /** Places the feature at each position the modifiers give, starting from the chunk's origin. */
    public void place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        Stream<BlockPos> positions = Stream.of(origin);
        for (Modifier m : placement) positions = positions.flatMap(p -> m.positions(random, p));
        positions.toList().forEach(p -> feature.value().place(level, generator, random, p));
    }
}
