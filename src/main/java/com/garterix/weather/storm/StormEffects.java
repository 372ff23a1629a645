/*
 * Applies random, per-chunk weather effects to blocks. onChunkTick is the entry point and is gated
 * by the master weather switch. It picks random surface columns in the chunk, first for wind
 * whenever the level-wide gust is above the torch threshold. Then, only while a storm runs and
 * storms are enabled, it picks columns for the current storm type's effect. Wind goes through
 * windOnBlock, which rereads the local wind at each block; thunder and hail use strike and
 * fellTree, blizzards add precipitation ticks and sandstorms call depositSand, while fellTree uses
 * nearest to pick the player it credits.
 */
package com.garterix.weather.storm;

import com.garterix.body.temperature.AmbientTemperature;
import com.garterix.core.data.BRTags;
import com.garterix.fire.torch.TorchLifetime;
import com.garterix.weather.WeatherBlocks;
import com.garterix.weather.WeatherConfig;
import com.garterix.weather.WeatherState;
import com.garterix.weather.WeatherTriggers;
import com.garterix.weather.snow.SandLayerBlock;
import com.garterix.weather.wind.LocalWind;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * The block-level effects of wind and storms. Each one has its own config switch on top
 * of the feature gate.
 */
public final class StormEffects {

    /** Wind that breaks blocks tagged as fragile. */
    public static final float FRAGILE_WIND = 18F;
    /** Wind that blows an unprotected torch out. */
    public static final float TORCH_WIND = 8F;

    /**
     * Static members only; never instantiated.
     */
    private StormEffects() {
    }

    /**
     * Per-chunk tick: samples random surface positions for wind effects and, during a
     * storm, for the effects of the current storm type.
     */
    public static void onChunkTick(ServerLevel level, LevelChunk chunk, int tickSpeed, WeatherState state) {
        // A zero or negative tick speed turns every effect off, just like the master switch.
        if (!WeatherConfig.ENABLED.isTrue() || tickSpeed <= 0) {
            return;
        }
        RandomSource random = level.getRandom();
        ChunkPos pos = chunk.getPos();
        int minX = pos.getMinBlockX();
        int minZ = pos.getMinBlockZ();
        boolean storm = state.storming();
        StormType type = state.stormType();
        // This level-wide gust is only a cheap gate for the whole chunk; windOnBlock compares its
        // thresholds against the local wind at each block instead.
        float wind = state.wind().gust();

        // Every effect in windOnBlock needs more than TORCH_WIND, so calmer gusts skip the
        // sampling; otherwise one column in about 48 chunk ticks is tried.
        if (WeatherConfig.WIND_ENABLED.isTrue() && wind > TORCH_WIND && random.nextInt(48) == 0) {
            // The random position stays inside this chunk's 16x16 area, and the heightmap lifts it
            // to just above the top motion-blocking block. Checking both that spot and the block
            // under it covers torches standing on the surface as well as the top block itself.
            BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, level.getBlockRandomPos(minX, 0, minZ, 15));
            windOnBlock(level, surface.below(), random);
            windOnBlock(level, surface, random);
        }
        if (!storm || !WeatherConfig.STORMS_ENABLED.isTrue()) {
            return;
        }
        switch (type) {
            case THUNDERSTORM, HAIL -> {
                // Thunderstorms and hail share this branch; lightning also needs vanilla thunder
                // and lands about once per 35000 chunk ticks, and strike then rechecks rain at the
                // spot.
                if (level.isThundering() && random.nextInt(35_000) == 0) {
                    strike(level, level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, level.getBlockRandomPos(minX, 0, minZ, 15)));
                }
                if (WeatherConfig.FELL_TREES.isTrue() && random.nextInt(2000) == 0) {
                    // below() turns the heightmap position into the topmost block, so a tree is
                    // only felled when that block is itself a log with open sky above.
                    fellTree(level, level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, level.getBlockRandomPos(minX, 0, minZ, 15)).below(), random);
                }
            }
            case BLIZZARD -> {
                if (WeatherConfig.SNOW_ACCUMULATION.isTrue()) {
                    // A few extra precipitation ticks so snow piles up faster.
                    for (int i = 0; i < 3; i++) {
                        // Three tries at 1 in 48 each give on average 3/48 = 1/16 extra
                        // precipitation ticks per chunk tick, each at its own random column.
                        if (random.nextInt(48) == 0) {
                            level.tickPrecipitation(level.getBlockRandomPos(minX, 0, minZ, 15));
                        }
                    }
                }
            }
            case SANDSTORM -> {
                if (random.nextInt(600) == 0) {
                    // About one sand deposit per 600 chunk ticks; depositSand decides whether the
                    // spot can take it.
                    depositSand(level, level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, level.getBlockRandomPos(minX, 0, minZ, 15)));
                }
            }
            // NONE has no block effects.
            default -> {
            }
        }
    }

    /** The block-level consequences of wind. */
    private static void windOnBlock(ServerLevel level, BlockPos pos, RandomSource random) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || !level.canSeeSky(pos)) {
            return; // only blocks open to the sky feel the wind
        }
        // The thresholds below are compared against this local speed, not the gust that passed the
        // gate in onChunkTick.
        float wind = LocalWind.speedAt(level, pos);
        // The torch check comes first and returns, so a torch is never also broken as fragile.
        // Only the plain torch and the wall torch are checked here.
        if (wind > TORCH_WIND && (state.is(Blocks.TORCH) || state.is(Blocks.WALL_TORCH))) {
            TorchLifetime.extinguish(level, pos, state, false);
            return;
        }
        // Above 18 wind, a fragile block breaks one time in four and drops its items; this also
        // needs its own config switch.
        if (WeatherConfig.BREAKS_FRAGILE.isTrue() && wind > FRAGILE_WIND && state.is(BRTags.Blocks.FRAGILE)
            && random.nextInt(4) == 0) {
            level.destroyBlock(pos, true);
            return;
        }
        // Leaves shed on a gust, shown as particles rather than a block edit.
        if (wind > FRAGILE_WIND * 0.8F && state.is(BlockTags.LEAVES) && random.nextInt(20) == 0) {
            // The threshold is 18 * 0.8 = 14.4, so leaves shed in winds too weak to break fragile
            // blocks; 6 particles are spread about 0.4 blocks around the block centre.
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 6, 0.4, 0.4, 0.4, 0.05);
        }
    }

    private static void strike(ServerLevel level, BlockPos pos) {
        if (!level.isRainingAt(pos)) {
            return; // lightning only where it actually rains
        }
        // create can return null, and in that case nothing is spawned.
        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.EVENT);
        if (bolt != null) {
            // Bottom centre of the surface position, i.e. standing on top of the struck column's
            // top block.
            bolt.snapTo(Vec3.atBottomCenterOf(pos));
            level.addFreshEntity(bolt);
        }
    }

    /**
     * Turns the top two logs of a tall, sky-exposed trunk into falling-block entities and
     * credits the nearest player within 32 blocks.
     */
    private static void fellTree(ServerLevel level, BlockPos base, RandomSource random) {
        BlockState state = level.getBlockState(base);
        if (!state.is(BlockTags.LOGS) || !level.canSeeSky(base.above())) {
            return;
        }
        // Counts the logs directly beneath the top log, stopping at 3. Example: a 5-log trunk
        // counts 3 and is felled; a 2-log trunk counts 1 and is left alone. A tree therefore needs
        // at least three logs in a row.
        int height = 0;
        BlockPos cursor = base.below();
        while (height < 3 && level.getBlockState(cursor).is(BlockTags.LOGS)) {
            height++;
            cursor = cursor.below();
        }
        if (height < 2) {
            return; // big wood only, the little stuff stays upright
        }
        // Drops the top log and the one beneath it; each is rechecked as a log before it becomes a
        // falling block.
        for (int i = 0; i < 2; i++) {
            BlockPos log = base.below(i);
            BlockState logState = level.getBlockState(log);
            if (logState.is(BlockTags.LOGS)) {
                FallingBlockEntity.fall(level, log, logState);
            }
        }
        // The closest player within 32 blocks of the trunk is credited, whether or not they saw it
        // fall.
        ServerPlayer witness = nearest(level, base, 32);
        if (witness != null) {
            WeatherTriggers.TIMBER.get().trigger(witness);
        }
    }

    private static void depositSand(ServerLevel level, BlockPos surface) {
        BlockState state = level.getBlockState(surface);
        BlockPos below = surface.below();
        // A new layer needs empty, sky-exposed air over a block with a sturdy top face that is not
        // tagged NO_SNOW. It is placed with flag 3, which updates neighbours and clients.
        if (state.isAir() && level.canSeeSky(surface) && level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)
            && !level.getBlockState(below).is(BRTags.Blocks.NO_SNOW)) {
            level.setBlock(surface, WeatherBlocks.SAND_LAYER.get().defaultBlockState(), 3);
        } else if (state.is(WeatherBlocks.SAND_LAYER.get()) && state.getValue(SandLayerBlock.LAYERS) < 4) {
            level.setBlock(surface, state.setValue(SandLayerBlock.LAYERS, state.getValue(SandLayerBlock.LAYERS) + 1), 3);
        }
    }

    /** Whether the ambient temperature at the position is below freezing. */
    public static boolean cold(ServerLevel level, BlockPos pos) {
        return AmbientTemperature.at(level, pos) < 0F;
    }

    /**
     * Returns the closest player in this level whose squared distance from the block centre is
     * within radius squared, or null if there is none. Example: radius 32 gives 1024, and a player
     * 20 blocks away (400) becomes best. On equal distances the later player in the list wins
     * because of <=.
     */
    public static ServerPlayer nearest(ServerLevel level, BlockPos pos, double radius) {
        ServerPlayer best = null;
        double bestDist = radius * radius;
        for (ServerPlayer player : level.players()) {
            double d = player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
            if (d <= bestDist) {
                bestDist = d;
                best = player;
            }
        }
        return best;
    }
}
