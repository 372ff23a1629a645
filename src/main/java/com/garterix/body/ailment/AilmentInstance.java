package com.garterix.body.ailment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * One ailment affecting a player. Immutable: each state change produces a new instance.
 *
 * @param type the ailment kind
 * @param phase current phase
 * @param ticks ticks spent in the current phase
 * @param severity 0..1, drives symptom strength; in {@link AilmentPhase#INCUBATING} it is 0
 * @param treated whether a remedy has been applied (shortens the active phase)
 */
public record AilmentInstance(AilmentType type, AilmentPhase phase, int ticks, float severity, boolean treated) {
    /**
     * Missing "treated" decodes as false, so saves without that field still load; severity outside
     * 0..1 fails decoding.
     */
    public static final Codec<AilmentInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            AilmentType.CODEC.fieldOf("type").forGetter(AilmentInstance::type),
            AilmentPhase.CODEC.fieldOf("phase").forGetter(AilmentInstance::phase),
            Codec.INT.fieldOf("ticks").forGetter(AilmentInstance::ticks),
            Codec.floatRange(0, 1).fieldOf("severity").forGetter(AilmentInstance::severity),
            Codec.BOOL.optionalFieldOf("treated", false).forGetter(AilmentInstance::treated)
    ).apply(instance, AilmentInstance::new));

    /**
     * Types and phases travel as enum ordinals, so reordering or inserting enum constants changes
     * the wire format on both sides.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AilmentInstance> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.idMapper(i -> AilmentType.values()[i], Enum::ordinal), AilmentInstance::type,
            ByteBufCodecs.idMapper(i -> AilmentPhase.values()[i], Enum::ordinal), AilmentInstance::phase,
            ByteBufCodecs.VAR_INT, AilmentInstance::ticks,
            ByteBufCodecs.FLOAT, AilmentInstance::severity,
            ByteBufCodecs.BOOL, AilmentInstance::treated,
            AilmentInstance::new);

    /** A freshly contracted ailment: starts incubating, or goes straight to active if incubation is zero. */
    public static AilmentInstance start(AilmentType type) {
        // Zero-incubation ailments start active at severity 0.1, the same floor step() uses when
        // incubation ends, so both paths agree.
        return type.incubationTicks() > 0
                ? new AilmentInstance(type, AilmentPhase.INCUBATING, 0, 0f, false)
                : new AilmentInstance(type, AilmentPhase.ACTIVE, 0, 0.1f, false);
    }

    /** Whether this ailment is currently producing symptoms a player would notice. */
    public boolean symptomatic() {
        // Recovering still counts as symptomatic even though its weight is halved.
        return phase != AilmentPhase.INCUBATING;
    }

    /** Effective 0..1 symptom strength: severity, scaled by phase (recovering symptoms are milder). */
    public float symptomWeight() {
        return switch (phase) {
            case INCUBATING -> 0f;
            case ACTIVE -> severity;
            // Recovering halves severity: severity 0.8 gives weight 0.4.
            case RECOVERING -> severity * 0.5f;
        };
    }

    public AilmentInstance withTreated() {
        return new AilmentInstance(type, phase, ticks, severity, true);
    }

    /**
     * Ticks remaining in the current phase, or -1 for a chronic ailment's open-ended active phase.
     */
    public int remainingTicks() {
        return switch (phase) {
            case INCUBATING -> Math.max(0, type.incubationTicks() - ticks);
            // Chronic active phases report -1 rather than the Integer.MAX_VALUE duration, so
            // callers can tell open-ended from long.
            case ACTIVE -> type.chronic() ? -1 : Math.max(0, AilmentModel.activeDuration(type, treated) - ticks);
            case RECOVERING -> Math.max(0, AilmentModel.recoveryDuration(type) - ticks);
        };
    }
}
