/*
 * Adapts one vanilla animal to the Prey interface, with fixed fear values, its own FearBrain and a
 * countdown of wounded ticks. The animal is held only through a weak reference. Once it is gone,
 * asMob can return null and trusts answers false.
 */
package com.garterix.fauna.vanilla;

import com.garterix.fauna.ai.FearBrain;
import com.garterix.fauna.ai.Prey;
import com.garterix.fauna.husbandry.Husbandry;
import com.garterix.fauna.tracks.TrackSpecies;

import java.lang.ref.WeakReference;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/**
 * Adaptateur {@link Prey} autour d'un animal Vanilla, tenu par référence faible.
 */
public final class VanillaPrey implements Prey {
    private final WeakReference<PathfinderMob> mob;
    private final FearBrain brain = new FearBrain();
    private final TrackSpecies species;
    private int woundedTicks;

    public VanillaPrey(PathfinderMob mob) {
        this.mob = new WeakReference<>(mob);
        TrackSpecies found = TrackSpecies.of(mob);
        // Falls back to UNKNOWN when no species matches, so trackSpecies never returns null.
        this.species = found != null ? found : TrackSpecies.UNKNOWN;
    }

    /** Décompte de la blessure (appelé depuis le tick d'entité). */
    public void tick() {
        // The guard stops the count at zero instead of letting it go negative.
        if (woundedTicks > 0) woundedTicks--;
    }

    /**
     * Keeps the longer duration. With 300 ticks left, wound(900) sets 900; with 900 left,
     * wound(100) leaves 900.
     */
    public void wound(int ticks) {
        woundedTicks = Math.max(woundedTicks, ticks);
    }

    @Override
    public FearBrain fearBrain() {
        return brain;
    }

    @Override
    public float sensitivity() {
        return 0.9F;
    }

    @Override
    public double sightRange() {
        return 12.0;
    }

    @Override
    public double fleeSpeed() {
        return 1.4;
    }

    @Override
    public boolean zigzag() {
        return false;
    }

    @Override
    public TrackSpecies trackSpecies() {
        return species;
    }

    @Override
    public boolean isWounded() {
        return woundedTicks > 0;
    }

    @Override
    public void onAlarm(Vec3 source) {
        brain.alert(source);
    }

    @Override
    public PathfinderMob asMob() {
        // Null once the animal has been collected, since only a weak reference is kept.
        return mob.get();
    }

    @Override
    public boolean trusts(ServerPlayer player) {
        PathfinderMob animal = mob.get();
        return animal != null && Husbandry.trusts(animal, player);
    }
}
