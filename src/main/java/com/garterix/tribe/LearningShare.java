package com.garterix.tribe;

import com.garterix.core.skill.SkillType;
import com.garterix.core.skill.Skills;
import com.garterix.tribe.data.Tribe;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Teachers teach by doing: when a member gains skill XP, tribemates within {@link #RADIUS} whose
 * <em>primary</em> skill is the same gain a fraction of it ({@code TribeConfig.LEARNING_SHARE}),
 * through {@code Skills.addXp}.
 *
 * <p>Per receiver, at most {@link #MAX_PER_MINUTE} teachable XP per minute is accepted. Each accepted
 * batch counts toward the teacher's {@link Tribe#addSharedXp shared XP}; at {@link #TEACHER_XP} the
 * Teacher trigger fires.</p>
 */
public final class LearningShare {
    /** Teaching range in blocks. */
    public static final double RADIUS = 32.0;
    /** Teachable XP a single student accepts per minute. */
    public static final int MAX_PER_MINUTE = 5;
    /** Shared XP at which the teacher trigger fires. */
    public static final int TEACHER_XP = 100;

    /** UUID → {game-minute, XP accepted that minute}. */
    private static final Map<UUID, long[]> MINUTE_BUDGET = new HashMap<>();

    /** Guards against teaching awards triggering yet more sharing. */
    private static boolean sharing;

    private LearningShare() {
    }

    public static void onXp(ServerPlayer giver, SkillType skill, int amount) {
        // The flag stops the XP given to students below from feeding back into onXp and sharing
        // again.
        if (sharing || !TribeConfig.ENABLED.isTrue() || amount <= 0) return;
        Tribe tribe = TribeManager.tribeOf(giver);
        if (tribe == null) return;
        // Rounded share: 3 XP at a 0.25 share gives round(0.75) = 1, while 1 XP gives 0 and
        // nothing is shared.
        int credit = (int) Math.round(amount * TribeConfig.LEARNING_SHARE.getDouble());
        if (credit <= 0) return;

        // 1200 ticks make one game minute; the budget resets when this index changes.
        long minute = giver.level().getGameTime() / 1200L;
        sharing = true;
        try {
            for (ServerPlayer student : TribeManager.membersNear(giver, RADIUS)) {
                // The lesson is in the doing: only the same discipline teaches.
                if (Skills.SKILLS.get(student).primary().orElse(null) != skill) continue;

                // The -1 starting minute never matches, so the first use resets the count.
                long[] budget = MINUTE_BUDGET.computeIfAbsent(student.getUUID(), k -> new long[]{-1L, 0L});
                if (budget[0] != minute) { budget[0] = minute; budget[1] = 0L; }
                // With a budget of 5 and 4 already taken, a credit of 3 is cut to 1.
                int allowed = (int) Math.min(credit, MAX_PER_MINUTE - budget[1]);
                if (allowed <= 0) continue;
                budget[1] += allowed;

                Skills.addXp(student, skill, allowed);

                // Only XP a student actually accepted counts toward the teacher's total.
                int total = tribe.addSharedXp(giver.getUUID(), allowed);
                // Fires every time a batch is accepted once the total is at or above the
                // threshold.
                if (total >= TEACHER_XP) TribeTriggers.TEACHER.get().trigger(giver);
                TribeManager.state(giver.level().getServer()).setDirty();
            }
        } finally {
            // Cleared in finally so an exception cannot leave sharing switched off for good.
            sharing = false;
        }
    }

    public static void clear() {
        MINUTE_BUDGET.clear();
    }
}
