// Stand-in for Minecraft's net.minecraft.world.level.dimension.LevelStem, written from the mod's callers.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * Decoding reads but drops the type id and always builds a new sky-lit DimensionType, where the
 * game looks the type up in its registry.
 */
public record LevelStem(Holder<DimensionType> type, ChunkGenerator generator) {
    public static final ResourceKey<LevelStem> OVERWORLD = ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension")), Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<LevelStem> NETHER = ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension")), Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<LevelStem> END = ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension")), Identifier.withDefaultNamespace("the_end"));

    /** {"type": dimension type id (the stand-in has one dimension type), "generator": {...}}. */
    public static final Codec<LevelStem> CODEC = RecordCodecBuilder.create(i -> i.group(
            Identifier.CODEC.fieldOf("type").forGetter(s -> Identifier.withDefaultNamespace("overworld")),
            ChunkGenerator.CODEC.fieldOf("generator").forGetter(LevelStem::generator))
            .apply(i, (type, generator) -> new LevelStem(Holder.direct(new DimensionType()), generator)));
}
