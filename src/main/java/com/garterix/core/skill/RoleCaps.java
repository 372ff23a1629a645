package com.garterix.core.skill;

import java.util.List;

/**
 * Role-gated skill maximums. A skill's current ceiling depends on how it's
 * assigned: by default the primary role unlocks the most (10), the secondary
 * less (7), everything else the least (4).
 */
public final class RoleCaps {

    /**
     * Indexed by role index: 0 primary, 1 secondary, 2 all others.
     */
    public static final List<Integer> DEFAULT = List.of(10, 7, 4);

    private RoleCaps() {}

    /**
     * The role-gated cap for a skill that holds {@code roleIndex} (0 = primary,
     * 1 = secondary, 2+ = other). Falls back to {@link #DEFAULT} when
     * {@code caps} is missing or too short; {@code solo} always gives the
     * maximum level.
     */
    public static int cap(int roleIndex, List<Integer> caps, boolean solo) {
        // Solo skips the table altogether.
        if (solo) return Skills.MAX_LEVEL;
        // Clamps any index into 0..2, so negative means primary and 5 means other.
        int i = Math.max(0, Math.min(2, roleIndex));
        // A config list with fewer than three entries is ignored wholesale rather than filled in.
        // Entries past the third are never read.
        List<Integer> table = caps != null && caps.size() >= 3 ? caps : DEFAULT;
        // Clamps to 0..MAX_LEVEL; a configured 15 gives 10 and -3 gives 0.
        return Math.max(0, Math.min(Skills.MAX_LEVEL, table.get(i)));
    }

    /** Convenience over a player's {@link Skills.SkillData}. */
    public static int cap(Skills.SkillData data, SkillType skill, List<Integer> caps, boolean solo) {
        return cap(data.roleIndex(skill), caps, solo);
    }
}
