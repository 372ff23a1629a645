/*
 * During a sleep session, each call to tick() may spawn one hostile mob near the bed. It first
 * runs the cheap gates in turn: config and mode, resting or forced session, the per-session cap,
 * difficulty and daylight, shelter and light at the bed. Then it makes a 20% roll and tries up to
 * eight random spots in a ring 6–10 blocks out. The first valid spot gets a random zombie,
 * skeleton or spider targeting the player, and session.encounters counts each success.
 */
package com.garterix.sleep;

import com.garterix.body.temperature.ShelterDetector;
import com.garterix.core.compat.McCompat;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Monster encounters during outdoor sleep: at most {@link #MAX_PER_SLEEP}
 * spawns per sleep near an unsheltered, dark sleeping spot.
 */
public final class SleepEncounters {

    private SleepEncounters() {
    }

    public static final int MAX_PER_SLEEP = 2;
    /** Probability that a check tries to spawn a monster. */
    public static final float CHANCE = 0.20f;

    private static final List<EntityType<? extends Monster>> TYPES = List.of(
            EntityTypes.ZOMBIE, EntityTypes.SKELETON, EntityTypes.SPIDER);

    public static void tick(final ServerPlayer player, final SleepSession session) {
        if (!SleepConfig.SLEEP_ENCOUNTERS.isTrue() || SleepConfig.MODE.get() == SleepMode.SKIP
                || session.resting || session.forced) {
            return;
        }
        if (session.encounters >= MAX_PER_SLEEP) {
            return;
        }
        final ServerLevel level = player.level();
        if (level.getDifficulty() == Difficulty.PEACEFUL || level.isBrightOutside()) {
            return;
        }
        final BlockPos bed = session.bedPos;
        // Brightness 8 or more above the bed counts as lit, so lit or sheltered sleepers are never
        // ambushed.
        if (ShelterDetector.isSheltered(level, bed)
                || level.getMaxLocalRawBrightness(bed.above()) >= 8) {
            return;
        }
        final RandomSource random = level.getRandom();
        // nextFloat is in [0, 1), so only values below 0.20 continue, giving a 20% chance per
        // call.
        if (random.nextFloat() >= CHANCE) {
            return;
        }
        // Look for a free, dark spot 6-10 blocks away on solid ground.
        for (int attempt = 0; attempt < 8; attempt++) {
            final double angle = random.nextDouble() * Math.PI * 2.0;
            // distance lies in [6, 10). For example, angle 0 and distance 6 give x = floor(bed.x +
            // 0.5 + 6) = bed.x + 6 and z = bed.z.
            final double distance = 6.0 + random.nextDouble() * 4.0;
            final int x = Mth.floor(bed.getX() + 0.5 + Math.cos(angle) * distance);
            final int z = Mth.floor(bed.getZ() + 0.5 + Math.sin(angle) * distance);
            // The heightmap gives the first free y above the top motion-blocking, non-leaf block,
            // so pos sits on the surface. The checks below then demand at most 4 blocks of height
            // difference, two air blocks, a solid floor and darkness.
            final int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            final BlockPos pos = new BlockPos(x, y, z);
            if (Math.abs(y - bed.getY()) > 4
                    || !level.getBlockState(pos).isAir()
                    || !level.getBlockState(pos.above()).isAir()
                    || !McCompat.blocksMotion(level.getBlockState(pos.below()))
                    || level.getMaxLocalRawBrightness(pos) >= 8) {
                continue;
            }
            final Mob mob = TYPES.get(random.nextInt(TYPES.size()))
                    .spawn(level, pos, EntitySpawnReason.EVENT);
            if (mob != null) {
                mob.setTarget(player);
                session.encounters++;
            }
            // The method returns after the first valid spot even when spawn gives null. A failed
            // spawn uses up this check without incrementing encounters, so MAX_PER_SLEEP counts
            // only real spawns.
            return;
        }
    }
}
