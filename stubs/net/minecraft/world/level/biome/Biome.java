// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome, written from the mod's callers.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;

public class Biome {
    /** Decodes to an empty set: the stand-in has no biome registry to resolve names against. */
    public static final Codec<HolderSet<Biome>> LIST_CODEC = Codec.unit(HolderSet.<Biome>empty());

    public enum Precipitation { NONE, RAIN, SNOW }

    private final float baseTemperature;
    private final boolean hasPrecipitation;

    public Biome(float baseTemperature, boolean hasPrecipitation) { this.baseTemperature = baseTemperature; this.hasPrecipitation = hasPrecipitation; }

    public float getBaseTemperature() { return baseTemperature; }
    public boolean hasPrecipitation() { return hasPrecipitation; }
    public float getHeightAdjustedTemperature(BlockPos pos, int seaLevel) {
        return pos.getY() > seaLevel + 17 ? baseTemperature - (pos.getY() - seaLevel - 17) * 0.00125F : baseTemperature;
    }
    public boolean coldEnoughToSnow(BlockPos pos, int seaLevel) { return getHeightAdjustedTemperature(pos, seaLevel) < 0.15F; }
    /** Whether snow may settle at the position: cold enough, and free or already snow. */
    public boolean shouldSnow(net.minecraft.world.level.LevelReader level, BlockPos pos) {
        var state = level.getBlockState(pos);
        return coldEnoughToSnow(pos, level.getSeaLevel()) && (state.isAir() || state.is(net.minecraft.world.level.block.Blocks.SNOW));
    }
    public boolean warmEnoughToRain(BlockPos pos, int seaLevel) { return !coldEnoughToSnow(pos, seaLevel); }
    public Precipitation getPrecipitationAt(BlockPos pos, int seaLevel) {
        if (!hasPrecipitation) return Precipitation.NONE;
        return coldEnoughToSnow(pos, seaLevel) ? Precipitation.SNOW : Precipitation.RAIN;
    }
}
