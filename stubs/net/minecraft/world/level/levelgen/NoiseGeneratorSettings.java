// Stand-in for Minecraft's net.minecraft.world.level.levelgen.NoiseGeneratorSettings, written from the mod's callers.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.JavaOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public record NoiseGeneratorSettings(NoiseRouter noiseRouter, BlockState defaultBlock, BlockState defaultFluid, int seaLevel,
                                     SurfaceRules.Rule surfaceRule) {
    public NoiseGeneratorSettings(NoiseRouter noiseRouter, BlockState defaultBlock, BlockState defaultFluid, int seaLevel) {
        this(noiseRouter, defaultBlock, defaultFluid, seaLevel, c -> null);
    }

    /** A block as the data writes it: {"Name": id, "Properties": {name: value}}. */
    static final Codec<BlockState> BLOCK = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("Name").forGetter(s -> BuiltInRegistries.BLOCK.getKey(s.getBlock()).toString()),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("Properties", Map.of()).forGetter(s -> Map.of()))
            .apply(i, (name, properties) -> BlockState.CODEC.parse(JavaOps.INSTANCE, properties.isEmpty() ? name : name
                    + properties.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining(",", "[", "]")))
                    .getOrThrow()));

    /**
     * Only these five fields are read here, and a missing surface_rule becomes a rule that gives
     * null for every context; Minecraft's codec requires surface_rule and reads more fields.
     * Encoding a block here also drops its properties.
     */
    public static final Codec<NoiseGeneratorSettings> CODEC = RecordCodecBuilder.create(i -> i.group(
            NoiseRouter.CODEC.fieldOf("noise_router").forGetter(NoiseGeneratorSettings::noiseRouter),
            BLOCK.fieldOf("default_block").forGetter(NoiseGeneratorSettings::defaultBlock),
            BLOCK.fieldOf("default_fluid").forGetter(NoiseGeneratorSettings::defaultFluid),
            Codec.INT.fieldOf("sea_level").forGetter(NoiseGeneratorSettings::seaLevel),
            SurfaceRules.RULE.optionalFieldOf("surface_rule", c -> null).forGetter(NoiseGeneratorSettings::surfaceRule)).apply(i, NoiseGeneratorSettings::new));
}
