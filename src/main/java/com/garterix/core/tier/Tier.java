package com.garterix.core.tier;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * La gradation commune de gravité d'une statistique :
 * « bien → gêné → dangereux → critique ».
 *
 * <p>L'ordre de déclaration suit l'ordre de gravité ; {@link #bySeverity(int)}
 * et le codec réseau reposent sur l'ordinal.
 */
public enum Tier implements StringRepresentable {
    /**
     * The declaration order must match severity, because bySeverity and STREAM_CODEC index by
     * ordinal. Serialized names are stored in saves, so renaming them breaks existing data.
     */
    OK("ok", 0),
    DISCOMFORT("discomfort", 1),
    DANGER("danger", 2),
    CRITICAL("critical", 3);

    public static final Codec<Tier> CODEC = StringRepresentable.fromEnum(Tier::values);

    /**
     * The enum is sent on the wire as its ordinal, so reordering or inserting constants changes
     * what clients decode. An out-of-range index received from the network throws.
     */
    public static final StreamCodec<ByteBuf, Tier> STREAM_CODEC =
            ByteBufCodecs.idMapper(i -> values()[i], Enum::ordinal);

    private final String serializedName;
    private final int severity;

    Tier(String serializedName, int severity) {
        this.serializedName = serializedName;
        this.severity = severity;
    }

    public int severity() {
        return severity;
    }

    /** True si ce tier est aussi grave que {@code other} ou pire. */
    public boolean atLeast(Tier other) {
        // Comparison uses the severity field, not compareTo, so the field values must stay in the
        // same order as the declarations.
        return severity >= other.severity;
    }

    public boolean isOk() {
        return this == OK;
    }

    /** Clé de traduction pour l'affichage du tier. */
    public String translationKey() {
        return "tier.brutally_realistic." + serializedName;
    }

    /**
     * Couleur d'affichage du tier, en ARGB opaque.
     */
    public int color() {
        return switch (this) {
            // The leading FF byte gives full alpha. OK is drawn in white.
            case OK -> 0xFFFFFFFF;
            case DISCOMFORT -> 0xFFF2C94C;
            case DANGER -> 0xFFF2994A;
            case CRITICAL -> 0xFFEB5757;
        };
    }

    /** Tier correspondant à un index de gravité (clamp-é aux bornes). */
    public static Tier bySeverity(int severity) {
        Tier[] values = values();
        // The index is clamped, so -3 gives OK and 99 gives CRITICAL.
        return values[Math.max(0, Math.min(values.length - 1, severity))];
    }

    @Override
    public String getSerializedName() {
        return serializedName;
    }
}
