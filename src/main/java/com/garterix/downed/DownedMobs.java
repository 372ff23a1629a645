/*
 * Applies the hostile-mob policy around one player, using that player's transient downed state.
 * When mobs may not attack downed players, every mob within 32 blocks that targets the player is
 * cleared at once. When they may attack but lose interest, each non-predator's first sighting is
 * stored by UUID in the shared hostileSince map, and its target is dropped once 200 ticks have
 * passed.
 */
package com.garterix.downed;

import com.garterix.core.data.BRTags;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;

/**
 * Hostile-mob aggro policy: if mobs may not attack downed players, they drop their target;
 * otherwise, when losing interest is enabled, non-predators give up after a while.
 */
public final class DownedMobs {

    /**
     * With checks every 20 ticks, a mob first seen at tick 1000 keeps its target until the check
     * at tick 1200.
     */
    private static final int LOSE_INTEREST_TICKS = 200;

    private DownedMobs() {
    }

    static void tick(ServerPlayer player, DownedHandler.Transient t, long now) {
        // The work runs at most once per 20 game ticks, on ticks that are multiples of 20.
        if (now % 20L != 0L) {
            return;
        }
        boolean mobsAttack = DownedConfig.MOBS_ATTACK_DOWNED.isTrue();
        boolean losesInterest = DownedConfig.MOBS_LOSE_INTEREST.isTrue();
        // When mobs may attack and never lose interest, no mob needs to be touched.
        if (mobsAttack && !losesInterest) {
            return;
        }
        for (Mob mob : player.level().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(32D),
                mob -> mob.getTarget() == player)) {
            if (!mobsAttack) {
                mob.setTarget(null);
                continue;
            }
            // Mobs tagged as predators keep their target for good and get no hostileSince entry.
            if (BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(mob.getType()).is(BRTags.EntityTypes.PREDATORS)) {
                continue;
            }
            // The first sighting stores now, and later checks reuse that stored time.
            long since = t.hostileSince.computeIfAbsent(mob.getUUID(), uuid -> now);
            if (now - since >= LOSE_INTEREST_TICKS) {
                mob.setTarget(null);
                // Removing the entry lets the countdown start again if the mob targets the player
                // later.
                t.hostileSince.remove(mob.getUUID());
            }
        }
    }
}
