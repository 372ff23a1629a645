/*
 * Turns hand-placed blocks into BUILDER skill XP, counting each survival player's placements per
 * in-game day in a map keyed by UUID. Support beams and stone pillars add extra XP, which the
 * daily cap does not limit. TribeModule calls onBlockPlaced for block placements, onLeave when a
 * player leaves and clear when the server stops.
 */
package com.garterix.tribe;

import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.SkillXp;
import com.garterix.physics.PhysicsBlocks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Builder XP sources: blocks placed by hand feed the BUILDER skill.
 * Daily anti-farming cap: no per-block XP beyond {@link #DAILY_BLOCK_CAP}
 * blocks a day. Reaching {@link #STRUCTURE_BLOCKS} placed blocks in a day
 * grants a one-time structure bonus.
 */
public final class TribeXpSources {

    public static final float BLOCK_XP = 0.1f;
    public static final int DAILY_BLOCK_CAP = 200;
    public static final int STRUCTURE_BLOCKS = 50;
    public static final float STRUCTURE_XP = 10f;

    /**
     * One player's count for a single day; day starts at -1 so the first placement always resets
     * the record.
     */
    private static final class Daily {
        long day = -1;
        int placed;
        boolean structureAwarded;
    }

    private static final Map<UUID, Daily> DAILY = new HashMap<>();

    private TribeXpSources() {}

    public static void onBlockPlaced(LevelAccessor level, BlockPos pos, BlockState state,
                                     @Nullable Entity by) {
        // Placements by non-players, including a null placer, by creative players or while the
        // module or its skills are off earn nothing.
        if (!(by instanceof ServerPlayer player) || player.isCreative()
                || !TribeConfig.ENABLED.isTrue() || !TribeConfig.SKILLS_ENABLED.isTrue()) {
            return;
        }
        // Support blocks give extra BUILDER XP on top of the per-block XP.
        if (state.is(PhysicsBlocks.SUPPORT_BEAM.get())) {
            SkillXp.award(player, SkillType.BUILDER, 1f, "support_beam", 20);
        } else if (state.is(PhysicsBlocks.STONE_PILLAR.get())) {
            SkillXp.award(player, SkillType.BUILDER, 2f, "stone_pillar", 20);
        }
        Daily daily = DAILY.computeIfAbsent(player.getUUID(), id -> new Daily());
        // The day is the clock time floor-divided by 24000, e.g. time 50000 gives day 2, and any
        // change of day restarts the count and the bonus.
        long day = Math.floorDiv(player.level().getDefaultClockTime(), 24000);
        if (daily.day != day) {
            daily.day = day;
            daily.placed = 0;
            daily.structureAwarded = false;
        }
        // The count keeps rising past the cap, so the 201st block of a day earns no per-block XP
        // but still counts.
        daily.placed++;
        if (daily.placed <= DAILY_BLOCK_CAP) {
            SkillXp.award(player, SkillType.BUILDER, BLOCK_XP, "block_placed");
        }
        // The bonus fires once per day, on the 50th placement, because the flag stays set until
        // the day changes.
        if (daily.placed >= STRUCTURE_BLOCKS && !daily.structureAwarded) {
            daily.structureAwarded = true;
            SkillXp.award(player, SkillType.BUILDER, STRUCTURE_XP, "structure", 0);
        }
    }

    /**
     * Removing the record means a player who rejoins on the same day starts counting from zero
     * again.
     */
    public static void onLeave(ServerPlayer player) {
        DAILY.remove(player.getUUID());
    }

    public static void clear() {
        DAILY.clear();
    }
}
