package com.garterix.weather.mud;

import com.garterix.body.temperature.AmbientTemperature;
import com.garterix.core.data.BRTags;
import com.garterix.weather.WeatherBlocks;
import com.garterix.weather.WeatherConfig;
import com.garterix.weather.WeatherState;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

/** Per-chunk rain/snow wetness tally and the block swaps that follow
 *  from it: wet enough ground turns to mud, dry spells dry mud back
 *  out, mud in sub-zero air freezes over, and fresh puddles appear on
 *  flat ground where it is raining.
 *
 *  Called once per chunk tick. One tick in 48 picks a random surface
 *  column of the chunk to act on. */
public final class MudConverter {
    private MudConverter() {}

    /** How often (game ticks) the wetness map gets swept for chunks
     *  that have not seen rain for a long while. */
    private static final int PRUNE_INTERVAL = 6000;

    public static void onChunkTick(ServerLevel level, LevelChunk chunk, int tickSpeed, WeatherState weather) {
        if (!WeatherConfig.ENABLED.isTrue() || tickSpeed <= 0) return;

        ChunkPos cp = chunk.getPos();
        // The packed chunk position keys the wetness map, so each chunk keeps its own tally.
        long key = cp.pack();
        long now = level.getGameTime();
        RandomSource random = level.getRandom();
        int swX = cp.getMinBlockX();
        int swZ = cp.getMinBlockZ();

        // 1) Rain tally. Sample one column near the centre with the
        //    biome's precipitation check so rain and snowfall stay separate.
        boolean raining = level.isRaining();
        // The stored wetness is read before this tick's changes; later steps read the local copy,
        // which is replaced whenever the map is updated.
        WeatherState.Wetness wet = weather.wetness(key);
        if (raining) {
            BlockPos sample = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING,
                    new BlockPos(swX + 8, 0, swZ + 8));
            Biome.Precipitation prec = level.getBiome(sample).value()
                    .getPrecipitationAt(sample, level.getSeaLevel());
            if (prec == Biome.Precipitation.RAIN) {
                // Only rain advances lastRainTick, so snowfall never delays the drying below.
                wet = new WeatherState.Wetness(wet.rainTicks() + 1, now, wet.snowfallTicks());
                weather.setWetness(key, wet);
            } else if (prec == Biome.Precipitation.SNOW) {
                // Snowfall keeps lastRainTick as it was, so a snowy chunk can still dry out.
                wet = new WeatherState.Wetness(wet.rainTicks(), wet.lastRainTick(), wet.snowfallTicks() + 1);
                weather.setWetness(key, wet);
            }
        }
        // A chunk that has stayed dry past the drying window starts its
        // rain tally over from zero.
        if (!raining && wet.rainTicks() > 0
                && now - wet.lastRainTick() > (long) (WeatherConfig.MUD_DRY_HOURS.getDouble() * 1000.0)) {
            // snowfallTicks is kept as it was.
            wet = new WeatherState.Wetness(0, wet.lastRainTick(), wet.snowfallTicks());
            // The reset needs rainTicks above zero, so a dry chunk isn't rewritten every tick.
            weather.setWetness(key, wet);
        }
        // Entries older than four drying windows are dropped so the map
        // doesn't grow forever; only one chunk in 16 triggers the sweep.
        if (now % PRUNE_INTERVAL == 0 && (key & 15L) == 0L) {
            // Runs only on ticks that are exact multiples of 6000 and only for keys whose low four
            // bits are zero, so the sweep isn't repeated by every chunk ticking in that same tick.
            weather.pruneWetness(now, (long) (WeatherConfig.MUD_DRY_HOURS.getDouble() * 1000.0 * 4.0));
        }

        // Only one tick in 48 goes on to pick a column to act on.
        if (random.nextInt(48) != 0) return;

        // A random column in the 16x16 chunk; the heightmap gives the first open block above the
        // surface, so the ground is the block below it.
        BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING,
                level.getBlockRandomPos(swX, 0, swZ, 15));
        BlockPos ground = top.below();
        BlockState groundState = level.getBlockState(ground);
        float temp = AmbientTemperature.at(level, ground);
        // The column must itself be under rain, not just the level, so covered or snowy columns
        // never turn to mud or get puddles.
        boolean rainingHere = raining && level.isRainingAt(top);

        // 2) Wetness to mud, and drying mud back out. None of the mud
        //    conversions run when MUD_ENABLED is off.
        if (WeatherConfig.MUD_ENABLED.isTrue()) {
            // Minutes to ticks at 1200 ticks per minute: for example, 5 minutes needs 6000 rain
            // ticks.
            int wetThreshold = WeatherConfig.MUD_RAIN_MINUTES.getInt() * 1200;
            if (rainingHere && wet.rainTicks() >= wetThreshold && random.nextInt(20) == 0) {
                if (groundState.is(BRTags.Blocks.MUD_CONVERTIBLE)) {
                    level.setBlock(ground, Blocks.MUD.defaultBlockState(), 3);
                } else if (groundState.is(Blocks.GRASS_BLOCK)) {
                    level.setBlock(ground, WeatherBlocks.MUDDY_GRASS_BLOCK.get().defaultBlockState(), 3);
                }
            }
            // Hours to ticks at 1000 ticks per hour, the same window used for the tally reset: 2.5
            // hours gives 2500 ticks.
            long dryTicks = (long) (WeatherConfig.MUD_DRY_HOURS.getDouble() * 1000.0);
            // Drying also needs air above 5 degrees, so cold mud stays mud and can freeze instead.
            if (!raining && now - wet.lastRainTick() > dryTicks && temp > 5f
                    && random.nextInt(50) == 0) {
                if (groundState.is(Blocks.MUD)) {
                    level.setBlock(ground, Blocks.DIRT.defaultBlockState(), 3);
                } else if (groundState.is(WeatherBlocks.MUDDY_GRASS_BLOCK.get())) {
                    level.setBlock(ground, Blocks.GRASS_BLOCK.defaultBlockState(), 3);
                }
            }

            // 3) Mud in sub-zero air freezes; frozen mud thaws above 2 degrees.
            if (temp < 0f && groundState.is(Blocks.MUD) && random.nextInt(10) == 0) {
                level.setBlock(ground, WeatherBlocks.FROZEN_MUD.get().defaultBlockState(), 3);
            } else if (temp > 2f && groundState.is(WeatherBlocks.FROZEN_MUD.get()) && random.nextInt(10) == 0) {
                level.setBlock(ground, Blocks.MUD.defaultBlockState(), 3);
            }
        }

        // 4) Fresh puddles where this column is under rain, above
        //    freezing, on an empty spot over a sturdy top face that isn't
        //    tagged NO_SNOW.
        if (WeatherConfig.PUDDLES.isTrue() && rainingHere
                && temp > 0f && random.nextInt(10) == 0
                && level.getBlockState(top).isAir()
                && groundState.isFaceSturdy(level, ground, Direction.UP)
                && !groundState.is(BRTags.Blocks.NO_SNOW)) {
            // Only runs when the spot above the ground is air and the top face is sturdy, so the
            // mark always sits on a solid surface.
            Puddles.rainOn(level, top, random);
        }
    }
}
