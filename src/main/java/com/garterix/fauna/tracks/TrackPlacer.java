package com.garterix.fauna.tracks;

import com.garterix.core.data.BRTags;
import com.garterix.core.marks.GroundMarks;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.ai.Prey;
import com.garterix.injury.BloodStainBlock;
import com.garterix.injury.InjuryBlocks;
import com.garterix.physics.weight.WeightHandler;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Prints live entities leave on the ground as ground marks, and blood drips behind wounded prey.
 */
public final class TrackPlacer {

    /** An entity prints after walking one stride this far since the last print. */
    private static final class Gait {
        double x;
        double z;
        double travelled;
        boolean right;

        Gait(double x, double z) {
            this.x = x;
            this.z = z;
        }
    }

    /**
     * Per entity: index 1 holds moveDist at the last blood stain. Weak keys let removed entities
     * drop out.
     */
    private static final Map<Entity, float[]> PROGRESS = new WeakHashMap<>();

    /** Blocks walked between blood-drip stains on a bleeding animal. */
    public static final float BLOOD_SPACING = 4f;

    /**
     * Weak keys, so entities that are gone free their gait state without any explicit cleanup.
     */
    private static final Map<Entity, Gait> GAITS = new WeakHashMap<>();

    private TrackPlacer() {
    }

    public static void onLivingTick(LivingEntity entity) {
        if (!(entity.level() instanceof ServerLevel level)) {
            return;
        }
        if (!FaunaConfig.ENABLED.isTrue() || !FaunaConfig.TRACKS_ENABLED.isTrue()) {
            return;
        }
        TrackSpecies species = TrackSpecies.of(entity);
        if (species == null) {
            return;
        }
        if (entity instanceof Player player) {
            if (!FaunaConfig.PLAYER_TRACKS.isTrue() || player.isSpectator() || player.isCreative()
                    || player.getAbilities().flying) {
                return;
            }
        }
        // A new gait starts at the current position, so the first tick measures zero movement.
        Gait gait = GAITS.computeIfAbsent(entity, e -> new Gait(e.getX(), e.getZ()));
        double mx = entity.getX() - gait.x;
        double mz = entity.getZ() - gait.z;
        double moved = Math.sqrt(mx * mx + mz * mz);
        // The position is updated before the checks, so a jump that is rejected does not count
        // again next tick.
        gait.x = entity.getX();
        gait.z = entity.getZ();
        // Rapid travel teleports, riding and flying must not leave spoor.
        if (!entity.onGround() || entity.isPassenger() || moved > 2.0) {
            gait.travelled = 0;
        } else if (moved > 1.0E-4) {
            gait.travelled += moved;
            // The species' stride, scaled by config.
            double stride = species.stride() * FaunaConfig.TRACK_STRIDE_SCALE.getDouble();
            if (gait.travelled >= stride) {
                gait.travelled = 0;
                // Unit direction of this tick's step; moved is above 1e-4 here, so the division is
                // safe.
                double dx = mx / moved;
                double dz = mz / moved;
                boolean heavy = depthOf(entity) >= 2;
                // Bounding species place both feet at once; the others alternate sides on each
                // stride.
                if (species.bounding()) {
                    footprint(level, entity, species, dx, dz, false, heavy);
                    footprint(level, entity, species, dx, dz, true, heavy);
                } else {
                    footprint(level, entity, species, dx, dz, gait.right, heavy);
                    gait.right = !gait.right;
                }
            }
        }
        float[] progress = PROGRESS.computeIfAbsent(entity, e -> new float[]{e.moveDist, e.moveDist});
        if (entity instanceof Prey prey && prey.isWounded()
                && entity.moveDist - progress[1] >= BLOOD_SPACING) {
            progress[1] = entity.moveDist;
            BloodStainBlock.stain(level, entity.blockPosition(), InjuryBlocks.BLOOD_STAIN.get(), 1);
        }
    }

    /**
     * One footprint to the given side of the travel direction.
     */
    private static void footprint(ServerLevel level, LivingEntity entity, TrackSpecies species,
            double dx, double dz, boolean right, boolean heavy) {
        // Left prints sit at -straddle, right prints at +straddle along the perpendicular.
        double side = right ? species.straddle() : -species.straddle();
        // Perpendicular in x/z is (-dz, dx).
        double x = entity.getX() - dz * side;
        double z = entity.getZ() + dx * side;
        print(level, x, entity.getY(), z, dx, dz, species, right, heavy);
    }

    /**
     * Print depth: 2 for players at weight tier 2 or above, otherwise 1.
     */
    public static int depthOf(LivingEntity entity) {
        if (entity instanceof ServerPlayer player) {
            return WeightHandler.tier(player).ordinal() >= 2 ? 2 : 1;
        }
        return 1;
    }

    /** Drop one print here if the spot suits it. */
    public static boolean print(ServerLevel level, double x, double y, double z,
            double dirX, double dirZ, TrackSpecies species, boolean right, boolean heavy) {
        // The floor on offer: a couple of centimetres into the surface.
        BlockPos below = BlockPos.containing(x, y - 0.06, z);
        BlockState ground = level.getBlockState(below);
        // Only tagged surfaces take prints, and a spot whose feet-level position holds fluid is
        // skipped.
        if (!ground.is(BRTags.Blocks.TRACK_SURFACE) || !level.getFluidState(BlockPos.containing(x, y + 0.2, z)).isEmpty()) {
            return false;
        }
        // Lifetime in ticks: four times the configured age, at least 200.
        int life = (int) Math.max(200, FaunaConfig.TRACK_AGE_MINUTES.getDouble() * 1200 * 4);
        // These bits differ from the block-entity packing: right is 1 and heavy is 2.
        byte flags = (byte) ((right ? 1 : 0) | (heavy ? 2 : 0));
        // Kind 0 marks a track, and the reader filters on it. Heading is stored in radians from
        // atan2(z, x).
        GroundMarks.add(level, (byte) 0, x, y, z, (float) Math.atan2(dirZ, dirX),
                (byte) species.shape().ordinal(), (byte) species.ordinal(), flags, life,
                FaunaConfig.TRACKS_PER_CHUNK.getInt());
        return true;
    }

    /** Print a single track at the block centre, facing the given direction. */
    public static boolean place(ServerLevel level, BlockPos pos, TrackSpecies species, TrackDirection direction, int depth) {
        return print(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, direction.dx(), direction.dz(),
                species, false, depth >= 2);
    }
}
