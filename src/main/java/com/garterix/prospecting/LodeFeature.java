package com.garterix.prospecting;

import com.garterix.tech.TechBlocks;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * A rich lode: a long, slanting vein of one ore (iron, copper, tin or gold) in the rock some
 * way under the surface, betrayed right above it by an outcrop block in the ground (gossan over
 * iron, malachite over copper, cassiterite gravel over tin, quartz over gold). Off when
 * {@link ProspectingConfig#LODES} is.
 */
public record LodeFeature(LodeFeature.LodeConfiguration config) implements Feature {

    /** The feature serialises as its configuration alone: {@code {"ore": "iron"}}. */
    public static final MapCodec<LodeFeature> CODEC =
            LodeConfiguration.MAP_CODEC.xmap(LodeFeature::new, LodeFeature::config);

    /** Vein depth below the surface, in blocks. */
    private static final int MIN_DEPTH = 8;
    private static final int MAX_DEPTH = 24;

    public record LodeConfiguration(String ore) {
        public static final MapCodec<LodeConfiguration> MAP_CODEC =
                RecordCodecBuilder.mapCodec(i -> i.group(
                        Codec.STRING.fieldOf("ore").forGetter(LodeConfiguration::ore)
                ).apply(i, LodeConfiguration::new));
    }

    public MapCodec<LodeFeature> codec() {
        return CODEC;
    }

    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        if (!ProspectingConfig.LODES.isTrue()) return false;
        Block[] ores = ores(config.ore());
        if (ores == null) return false;
        // OCEAN_FLOOR_WG gives the first position above the top solid block, so below() is that
        // block itself.
        BlockPos surface = level.getHeightmapPos(Heightmap.Types.OCEAN_FLOOR_WG, origin).below();
        // nextInt(17) gives 0 to 16, so the vein centre lies 8 to 24 blocks under the surface.
        BlockPos center = surface.below(MIN_DEPTH + random.nextInt(MAX_DEPTH - MIN_DEPTH + 1));
        // A centre within 2 blocks of the world's bottom places nothing.
        if (center.getY() <= level.getMinY() + 2) return false;

        // The vein: a string of small blobs along a slanting line, 8 to 14 blocks long.
        int length = 8 + random.nextInt(7);
        // 8 to 14 long. Steps run 0 to length, so t goes from -length / 2 to length / 2 and the
        // vein is centred on center.
        double angle = random.nextDouble() * Math.PI * 2.0;
        double dx = Math.cos(angle);
        double dz = Math.sin(angle);
        // dy lies in [-0.3, 0.3), so a 14-long vein rises or falls at most about 4.2 blocks end to
        // end.
        double dy = (random.nextDouble() - 0.5) * 0.6;
        int placed = 0;
        for (int step = 0; step <= length; step++) {
            double t = step - length / 2.0;
            double cx = center.getX() + 0.5 + dx * t;
            double cy = center.getY() + 0.5 + dy * t;
            double cz = center.getZ() + 0.5 + dz * t;
            // Radius lies in [1.0, 1.8), so r is 1 or 2 and bounds the cube around each blob.
            double radius = 1.0 + random.nextDouble() * 0.8;
            int r = (int) Math.ceil(radius);
            for (int x = -r; x <= r; x++) {
                for (int y = -r; y <= r; y++) {
                    for (int z = -r; z <= r; z++) {
                        if (x * x + y * y + z * z > radius * radius) continue;
                        BlockPos pos = BlockPos.containing(cx + x, cy + y, cz + z);
                        BlockState rock = level.getBlockState(pos);
                        // Only rock in these tags is replaced: stone ones get ores[0], deepslate
                        // ones ores[1]. Anything else, air included, stays.
                        if (rock.is(BlockTags.STONE_ORE_REPLACEABLES)) {
                            level.setBlock(pos, ores[0].defaultBlockState(), Block.UPDATE_CLIENTS);
                            placed++;
                        } else if (rock.is(BlockTags.DEEPSLATE_ORE_REPLACEABLES)) {
                            level.setBlock(pos, ores[1].defaultBlockState(), Block.UPDATE_CLIENTS);
                            placed++;
                        }
                    }
                }
            }
        }
        // With nothing placed there is no outcrop, so an outcrop always has ore under it.
        if (placed == 0) return false;

        // The outcrop: the ground right above the vein, and a few blocks around it.
        BlockState outcrop = ores[2].defaultBlockState();
        for (int i = 0; i < 3 + random.nextInt(3); i++) {
            // The first outcrop is right above the centre; the others fall within one block of it
            // in x and z, possibly on the same spot.
            BlockPos column = i == 0 ? surface : surface.offset(random.nextInt(3) - 1, 0, random.nextInt(3) - 1);
            BlockPos ground = level.getHeightmapPos(Heightmap.Types.OCEAN_FLOOR_WG, column).below();
            BlockState top = level.getBlockState(ground);
            // Only dirt, overworld stone, sand or gravel on top is replaced.
            if (top.is(BlockTags.DIRT) || top.is(BlockTags.BASE_STONE_OVERWORLD) || top.is(BlockTags.SAND)
                    || top.is(Blocks.GRAVEL)) {
                level.setBlock(ground, outcrop, Block.UPDATE_CLIENTS);
            }
        }
        return true;
    }

    /** Stone ore, deepslate ore and outcrop of a lode, or null for an unknown ore. */
    private static Block[] ores(String ore) {
        // Order is stone ore, deepslate ore, outcrop; place() reads them by index.
        return switch (ore) {
            case "iron" -> new Block[] {Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE, ProspectingBlocks.GOSSAN.get()};
            case "copper" -> new Block[] {Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE,
                    ProspectingBlocks.MALACHITE_OUTCROP.get()};
            case "tin" -> new Block[] {TechBlocks.TIN_ORE.get(), TechBlocks.DEEPSLATE_TIN_ORE.get(),
                    ProspectingBlocks.CASSITERITE_GRAVEL.get()};
            case "gold" -> new Block[] {Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE,
                    ProspectingBlocks.QUARTZ_OUTCROP.get()};
            default -> null;
        };
    }
}
