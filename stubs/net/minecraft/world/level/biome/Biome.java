// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome, written from the mod's callers.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;

public class Biome {
    /** Biomes of the biome registry, by id, list of ids or "#tag". */
    public static final Codec<HolderSet<Biome>> LIST_CODEC = net.minecraft.resources.RegistryFileCodec.list(net.minecraft.core.registries.Registries.BIOME);
    /** A biome as its data file writes it (the climate fields the stand-in reads). */
    public static final Codec<Biome> DIRECT_CODEC = com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.fieldOf("temperature").forGetter(Biome::getBaseTemperature),
            Codec.BOOL.fieldOf("has_precipitation").forGetter(Biome::hasPrecipitation)).apply(i, Biome::new));

    public enum Precipitation { NONE, RAIN, SNOW }

    private final float baseTemperature;
    private final boolean hasPrecipitation;

    public Biome(float baseTemperature, boolean hasPrecipitation) { this.baseTemperature = baseTemperature; this.hasPrecipitation = hasPrecipitation; }

    /** A spawn entry of the biome: the type, its weight and group size. */
    public record Spawner(net.minecraft.world.entity.EntityType<?> type, int weight, int minCount, int maxCount) {}

    /** Placed features by generation step, and spawns, as the loader's biome modifiers leave them. */
    private final java.util.Map<net.minecraft.world.level.levelgen.GenerationStep.Decoration, java.util.List<net.minecraft.resources.Identifier>> features =
            new java.util.EnumMap<>(net.minecraft.world.level.levelgen.GenerationStep.Decoration.class);
    private final java.util.List<Spawner> spawners = new java.util.ArrayList<>();

    public java.util.List<net.minecraft.resources.Identifier> features(net.minecraft.world.level.levelgen.GenerationStep.Decoration step) { return features.getOrDefault(step, java.util.List.of()); }
    public void addFeature(net.minecraft.world.level.levelgen.GenerationStep.Decoration step, net.minecraft.resources.Identifier placedFeature) {
        java.util.List<net.minecraft.resources.Identifier> list = features.computeIfAbsent(step, s -> new java.util.ArrayList<>());
        if (!list.contains(placedFeature)) list.add(placedFeature);
    }
    public boolean removeFeature(net.minecraft.world.level.levelgen.GenerationStep.Decoration step, net.minecraft.resources.Identifier placedFeature) { return features.getOrDefault(step, new java.util.ArrayList<>()).remove(placedFeature); }
    public java.util.List<Spawner> spawners() { return spawners; }

    public float getBaseTemperature() { return baseTemperature; }
    public boolean hasPrecipitation() { return hasPrecipitation; }
    public float getHeightAdjustedTemperature(BlockPos pos, int seaLevel) {
        // This leaves out the game's position noise. For example, 37 above sea level gives (37 -
        // 17) × 0.00125 = 0.025 colder.
        return pos.getY() > seaLevel + 17 ? baseTemperature - (pos.getY() - seaLevel - 17) * 0.00125F : baseTemperature;
    }
    public boolean coldEnoughToSnow(BlockPos pos, int seaLevel) { return getHeightAdjustedTemperature(pos, seaLevel) < 0.15F; }
    /** Whether snow may settle at the position: cold enough, and free or already snow. */
    public boolean shouldSnow(net.minecraft.world.level.LevelReader level, BlockPos pos) {
        // Unlike the game, this does not check block light, build height or whether snow can
        // survive there.
        var state = level.getBlockState(pos);
        return coldEnoughToSnow(pos, level.getSeaLevel()) && (state.isAir() || state.is(net.minecraft.world.level.block.Blocks.SNOW));
    }
    public boolean warmEnoughToRain(BlockPos pos, int seaLevel) { return !coldEnoughToSnow(pos, seaLevel); }
    public Precipitation getPrecipitationAt(BlockPos pos, int seaLevel) {
        if (!hasPrecipitation) return Precipitation.NONE;
        return coldEnoughToSnow(pos, seaLevel) ? Precipitation.SNOW : Precipitation.RAIN;
    }
}
