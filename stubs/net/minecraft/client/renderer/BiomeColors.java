// Stand-in for Minecraft's net.minecraft.client.renderer.BiomeColors, written from the mod's callers.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;

/** Biome colours; without biome colour maps these are the plains defaults. */
public class BiomeColors {
    public static int getAverageGrassColor(BlockAndTintGetter level, BlockPos pos) { return 0xFF91BD59; }
    public static int getAverageFoliageColor(BlockAndTintGetter level, BlockPos pos) { return 0xFF77AB2F; }
    public static int getAverageDryFoliageColor(BlockAndTintGetter level, BlockPos pos) { return 0xFFA0A069; }
    public static int getAverageWaterColor(BlockAndTintGetter level, BlockPos pos) { return 0xFF3F76E4; }
}
