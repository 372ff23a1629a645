/*
 * Answers a bare-handed, non-sneaking main-hand use on the server by finding the footprint ground
 * mark nearest the hit point and reporting on it. read builds one chat message whose detail grows
 * with the reader's Hunter level. As tiers unlock, it draws a particle arrow, counts nearby marks,
 * lights marks ahead and searches for living animals of the species. It then plays a sound, fires
 * the tracking triggers and grants one Hunter XP point, at most once per cooldown per player. The
 * last award time is kept in LAST_READ until onLeave removes it.
 */
package com.garterix.fauna.tracks;

import com.garterix.core.marks.GroundMark;
import com.garterix.core.marks.GroundMarks;
import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.fauna.FaunaConfig;
import com.garterix.fauna.FaunaSounds;
import com.garterix.fauna.FaunaTriggers;
import com.garterix.injury.InjuryBlocks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The information a player can glean from one track, scaling with the Hunter skill: the species
 * always, then direction with a particle arrow, then age, then group size, then the trail ahead,
 * then the distance to the nearest animal.
 */
public final class TrackReader {

    /** The track under the crosshair must be this near the impact point. */
    public static final double READ_RADIUS = 0.9;
    /** Tracks around the read print count as "the animal's group". */
    public static final int GROUP_RADIUS = 6;
    /** Radius searched for tracks to highlight along the trail ahead. */
    public static final int TRAIL_RADIUS = 16;
    /**
     * Half-width of the cube that distanceEstimate searches for living animals.
     */
    public static final double ESTIMATE_RADIUS = 128;
    /**
     * Game ticks between XP awards for reading, five seconds at 20 ticks per second.
     */
    private static final int READ_COOLDOWN = 100;

    /**
     * Keyed by player UUID, so each player has at most one entry, which stays until onLeave.
     */
    private static final Map<UUID, Long> LAST_READ = new HashMap<>();

    private TrackReader() {
    }

    @Nullable
    public static InteractionResult onUseBlock(Player player, Level level, InteractionHand hand, BlockPos pos, BlockHitResult hit) {
        // Off-hand use, a held item, sneaking or a disabled config returns null, so this reader
        // produces no result.
        if (hand != InteractionHand.MAIN_HAND || !FaunaConfig.ENABLED.isTrue()
                || !FaunaConfig.TRACKS_ENABLED.isTrue() || !player.getMainHandItem().isEmpty() || player.isSecondaryUseActive()) {
            return null;
        }
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return null;
        }
        Vec3 at = hit.getLocation();
        // Kind 0 marks are footprints, matching the kind that TrackPlacer.print writes.
        GroundMark mark = GroundMarks.nearest(serverLevel, at.x, at.y, at.z, READ_RADIUS,
                candidate -> candidate.kind() == 0);
        if (mark == null) {
            return null;
        }
        read(serverPlayer, serverLevel, mark);
        // SUCCESS_SERVER reports the use as consumed once a track has been read.
        return InteractionResult.SUCCESS_SERVER;
    }

    public static void read(ServerPlayer player, ServerLevel level, GroundMark mark) {
        int hunter = Skills.level(player, SkillType.HUNTER);
        TrackSpecies species = TrackSpecies.byOrdinal(mark.variant());
        // TrackPlacer stores the heading as atan2(dirZ, dirX), so cosine and sine give back the
        // unit travel vector.
        double dx = Math.cos(mark.heading());
        double dz = Math.sin(mark.heading());
        TrackDirection direction = TrackDirection.fromVector(dx, dz);
        // The age selects the suffix of the age message key.
        int age = mark.age(level.getGameTime());

        MutableComponent message = Component.translatable("message.brutally_realistic.track.species",
                Component.translatable(species.translationKey()));
        // Tiers unlock at Hunter levels 1, 2, 4, 6 and 8; levels 3, 5 and 7 add nothing beyond the
        // tier below them.
        if (hunter >= 1) {
            message.append(" ").append(Component.translatable("message.brutally_realistic.track.direction",
                    Component.translatable(direction.translationKey())));
            // A particle arrow along the direction of travel.
            arrow(level, mark, dx, dz);
        }
        if (hunter >= 2) {
            message.append(" ").append(Component.translatable("message.brutally_realistic.track.age." + age));
        }
        if (hunter >= 4) {
            message.append(" ").append(groupEstimate(level, mark, species));
        }
        if (hunter >= 6) {
            int highlighted = highlightTrail(level, mark, species, dx, dz);
            message.append(" ").append(Component.translatable("message.brutally_realistic.track.trail", highlighted));
        }
        if (hunter >= 8) {
            message.append(" ").append(distanceEstimate(level, mark, species));
        }

        player.sendSystemMessage(message.withStyle(ChatFormatting.GRAY));
        level.playSound(null, BlockPos.containing(mark.x(), mark.y(), mark.z()),
                FaunaSounds.TRACK_READ.get(), SoundSource.PLAYERS, 0.6F, 1.0F);
        // The triggers fire on every read; only the XP award below is rate-limited.
        FaunaTriggers.TRACKS.get().trigger(player);
        if (hunter >= 8) {
            FaunaTriggers.MASTER_TRACKER.get().trigger(player);
        }
        long now = level.getGameTime();
        Long last = LAST_READ.get(player.getUUID());
        // The first read always awards XP. After that, a read 99 ticks after the last award gives
        // none, while one at 100 ticks gives a point and resets the clock.
        if (last == null || now - last >= READ_COOLDOWN) {
            LAST_READ.put(player.getUUID(), now);
            Skills.addXp(player, SkillType.HUNTER, 1);
        }
    }

    /** A dust-particle arrow pointing where the animal went. */
    private static void arrow(ServerLevel level, GroundMark mark, double dx, double dz) {
        DustParticleOptions dust = new DustParticleOptions(0xE0B070, 1.0F);
        double y = mark.y() + 0.15;
        // Seven dots 0.35 apart run from the mark to 2.1 blocks along the heading, ending at the
        // tip.
        for (int i = 0; i <= 6; i++) {
            double t = i * 0.35;
            level.sendParticles(dust, mark.x() + dx * t, y, mark.z() + dz * t, 1, 0, 0, 0, 0);
        }
        // The arrowhead: two flanks behind the tip.
        double tipX = mark.x() + dx * 2.1;
        double tipZ = mark.z() + dz * 2.1;
        // Each flank sits 0.3 back along the heading and 0.3 to one side, along (-dz, dx) or (dz,
        // -dx), forming the arrowhead's V.
        level.sendParticles(dust, tipX - dz * 0.3 - dx * 0.3, y, tipZ + dx * 0.3 - dz * 0.3, 1, 0, 0, 0, 0);
        level.sendParticles(dust, tipX + dz * 0.3 - dx * 0.3, y, tipZ - dx * 0.3 - dz * 0.3, 1, 0, 0, 0, 0);
    }

    private static boolean sameSpecies(GroundMark mark, TrackSpecies species) {
        // Matches footprints only, since for kind 0 marks the variant holds the species ordinal.
        return mark.kind() == 0 && mark.variant() == species.ordinal();
    }

    /** Rough group size from nearby tracks of the species, and whether blood lies nearby. */
    private static Component groupEstimate(ServerLevel level, GroundMark mark, TrackSpecies species) {
        int tracks = GroundMarks.near(level, mark.x(), mark.y(), mark.z(), GROUP_RADIUS,
                candidate -> sameSpecies(candidate, species)).size();
        boolean blood = false;
        BlockPos center = BlockPos.containing(mark.x(), mark.y(), mark.z());
        // Scans a 13 by 3 by 13 box of blocks, 507 positions in all, and stops at the first blood
        // stain.
        for (BlockPos offset : BlockPos.betweenClosed(center.offset(-GROUP_RADIUS, -1, -GROUP_RADIUS),
                center.offset(GROUP_RADIUS, 1, GROUP_RADIUS))) {
            if (level.getBlockState(offset).is(InjuryBlocks.BLOOD_STAIN.get())) {
                blood = true;
                break;
            }
        }
        // The thresholds apply to the raw mark count: 30 or fewer reads as one animal, 31 to 80 as
        // a few, and more as many.
        String size = tracks <= 30 ? "one" : tracks <= 80 ? "few" : "many";
        MutableComponent component = Component.translatable("message.brutally_realistic.track.group." + size);
        if (blood) {
            component.append(" ").append(Component.translatable("message.brutally_realistic.track.wounded"));
        }
        return component;
    }

    /** Highlight the next stretch of trail: tracks of the same species, ahead along the bearing. */
    private static int highlightTrail(ServerLevel level, GroundMark mark, TrackSpecies species, double dx, double dz) {
        // The dot product with the heading keeps only marks in front. Heading east, a mark 3
        // blocks east scores 3 and stays, while a mark to the west scores negative and is dropped.
        List<GroundMark> ahead = GroundMarks.near(level, mark.x(), mark.y(), mark.z(), TRAIL_RADIUS,
                candidate -> candidate.id() != mark.id() && sameSpecies(candidate, species)
                        && (candidate.x() - mark.x()) * dx + (candidate.z() - mark.z()) * dz > 0);
        int count = 0;
        for (GroundMark next : ahead) {
            // Only every fourth mark by id is lit.
            if ((next.id() & 3) != 0) {
                continue;
            }
            level.sendParticles(ParticleTypes.END_ROD, next.x(), next.y() + 0.3, next.z(), 1, 0.05, 0.03, 0.05, 0);
            count++;
        }
        return count;
    }

    /** Distance to the nearest animal of this species, rounded to coarse buckets. */
    private static Component distanceEstimate(ServerLevel level, GroundMark mark, TrackSpecies species) {
        // The box is a cube, so animals near its corners can be farther than 128 blocks away; they
        // still fall into the 128 bucket.
        AABB area = new AABB(mark.x() - ESTIMATE_RADIUS, mark.y() - ESTIMATE_RADIUS, mark.z() - ESTIMATE_RADIUS,
                mark.x() + ESTIMATE_RADIUS, mark.y() + ESTIMATE_RADIUS, mark.z() + ESTIMATE_RADIUS);
        double best = Double.MAX_VALUE;
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area, species::matches)) {
            // Players are skipped, so only non-player entities count toward the estimate.
            if (entity instanceof Player) {
                continue;
            }
            best = Math.min(best, Math.sqrt(entity.distanceToSqr(mark.x(), mark.y(), mark.z())));
        }
        // When nothing matched in the box, best stays at MAX_VALUE and the 'none' message is used.
        if (best == Double.MAX_VALUE) {
            return Component.translatable("message.brutally_realistic.track.distance.none");
        }
        // Distances of 20, 50 and 100 blocks are reported as 32, 64 and 128.
        int bucket = best <= 32 ? 32 : best <= 64 ? 64 : 128;
        return Component.translatable("message.brutally_realistic.track.distance", bucket);
    }

    public static void onLeave(ServerPlayer player) {
        // Drops the cooldown entry so the map does not keep departed players.
        LAST_READ.remove(player.getUUID());
    }
}
