package com.garterix.fauna.ai;

import com.garterix.fauna.tracks.TrackSpecies;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/**
 * Small-prey awareness contract: entities implementing this react to alarms and flee threats.
 */
public interface Prey {

    /** This entity's panic memory. */
    FearBrain fearBrain();

    /** Panic sensitivity tuning. */
    float sensitivity();

    /** Range at which this prey notices a threat. */
    double sightRange();

    /** Movement speed while fleeing. */
    double fleeSpeed();

    /** Zigzag evasive jinks while fleeing vs straight runs. */
    boolean zigzag();

    /** Tracks this prey leaves behind. */
    TrackSpecies trackSpecies();

    /** Whether this prey is injured. */
    boolean isWounded();

    /** Relay an alarm raised from {@code source}. */
    void onAlarm(Vec3 source);

    /** Flee from {@code danger} for 300 ticks. */
    default void fleeWith(Vec3 danger) {
        // The 300-tick duration is fixed here; an implementer overrides this method to change it.
        fearBrain().flee(danger, 300);
    }

    /**
     * The mob this prey is, used where entity-level calls are needed.
     */
    PathfinderMob asMob();

    /** Whether this prey considers {@code player} trusted and stands its ground. */
    default boolean trusts(ServerPlayer player) {
        // Defaults to no trust, so prey flee every player unless an implementer overrides this.
        return false;
    }
}
