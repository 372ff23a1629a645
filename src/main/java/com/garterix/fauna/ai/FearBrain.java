package com.garterix.fauna.ai;

import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Cerveau de peur d'un animal sauvage. Pur : les goals alimentent le modèle via
 * {@link #update(float, Vec3, net.minecraft.util.RandomSource)} (renvoie
 * {@code true} à l'entrée en alerte ou en fuite) et lisent {@link #state()} /
 * {@link #threatPos()}. Hystérésis 0,35→0,6, fuite 15-25 s, zone de repli
 * {@code sightFactor=1.3} 30 s.
 */
public final class FearBrain {
    public static final int ALERT_TICKS = 60;
    public static final int FLEE_MIN_TICKS = 300;
    public static final int FLEE_MAX_TICKS = 500;
    public static final int WOUNDED_FLEE_TICKS = 900;
    public static final int RECOVER_TICKS = 600;

    private FearState state = FearState.CALM;
    private int timer; // décrémenté par tick()
    private @Nullable Vec3 threatPos;
    private float lastThreat;

    public FearState state() {
        return state;
    }

    public @Nullable Vec3 threatPos() {
        return threatPos;
    }

    public float lastThreat() {
        return lastThreat;
    }

    public int timer() {
        return timer;
    }

    /** 1.3 en zone de repli (sens plus affûtés), 1 sinon. */
    public double sightFactor() {
        return state == FearState.RECOVER ? 1.3 : 1.0;
    }

    /** Décrémente le compteur d'état. */
    public void tick() {
        if (timer > 0) {
            timer--;
        }
    }

    /**
     * Évalue la menace courante. Les seuils donnent une hystérésis 0,35/0,6.
     *
     * @return {@code true} si l'état vient de basculer vers
     * {@link FearState#ALERT} ou {@link FearState#FLEE} (diffuser un cri).
     */
    public boolean update(float threat, @Nullable Vec3 source, RandomSource random) {
        lastThreat = threat;
        if (source != null && threat > 0f) {
            threatPos = source;
        }
        FearState before = state;
        switch (state) {
            case CALM -> {
                // From calm, a threat above 0.6 skips alert and goes straight to a flight of 300
                // to 500 ticks, the upper bound inclusive through +1.
                if (threat > 0.6f) {
                    flee(source, random.nextInt(FLEE_MIN_TICKS, FLEE_MAX_TICKS + 1));
                } else if (threat > 0.35f) {
                    state = FearState.ALERT;
                    timer = ALERT_TICKS;
                }
            }
            case ALERT -> {
                // In alert, a threat that stays above 0.35 for the whole 60-tick window escalates
                // to flight.
                if (threat > 0.6f || (threat > 0.35f && timer <= 0)) {
                    flee(source, random.nextInt(FLEE_MIN_TICKS, FLEE_MAX_TICKS + 1));
                } else if (threat <= 0.35f && timer <= 0) {
                    state = FearState.CALM;
                }
            }
            case FLEE -> {
                if (threat > 0.6f) {
                    // Ongoing strong threat keeps at least 100 ticks of flight left without
                    // shortening a longer timer.
                    timer = Math.max(timer, 100);
                } else if (timer <= 0) {
                    // Flight always passes through 600 ticks of recover, where sightFactor is 1.3,
                    // before calm.
                    state = FearState.RECOVER;
                    timer = RECOVER_TICKS;
                }
            }
            case RECOVER -> {
                if (threat > 0.6f) {
                    flee(source, random.nextInt(FLEE_MIN_TICKS, FLEE_MAX_TICKS + 1));
                } else if (timer <= 0) {
                    state = FearState.CALM;
                }
            }
        }
        // True only on the transition, so a cry is broadcast once and not every tick while alert
        // or fleeing.
        return before != state && (state == FearState.ALERT || state == FearState.FLEE);
    }

    /** Passe en alerte sans fuir, depuis le calme ou le repli. */
    public void alert(@Nullable Vec3 source) {
        if (state == FearState.CALM || state == FearState.RECOVER) {
            state = FearState.ALERT;
            timer = ALERT_TICKS;
            if (source != null) {
                threatPos = source;
            }
        }
    }

    /** Déclenche une fuite, prolongeant une fuite en cours si {@code ticks} est plus long. */
    public void flee(@Nullable Vec3 source, int ticks) {
        state = FearState.FLEE;
        // max keeps the longer of the current and requested timer; a 900-tick wounded flight is
        // not cut by a 300-tick one.
        timer = Math.max(timer, ticks);
        if (source != null) {
            threatPos = source;
        }
    }

    /** Repos immédiat. */
    public void calm() {
        state = FearState.CALM;
        timer = 0;
    }

    // === Persistance ===

    public int saveState() {
        // Persisted as the ordinal, so reordering FearState changes the meaning of saved data.
        return state.ordinal();
    }

    public void load(int stateOrdinal, int timerTicks) {
        state = FearState.byOrdinal(stateOrdinal);
        // A negative saved timer is clamped to 0.
        timer = Math.max(0, timerTicks);
    }
}
