/*
 * Enumerates the body regions that injuries attach to, each with a lowercase serialized name used
 * by CODEC and translationKey. Helpers classify limbs by kind and by side, and map a limb to its
 * counterpart; HEAD and TORSO are neither arm nor leg, are not left, and are their own opposite.
 */
package com.garterix.injury;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * The six body parts injuries attach to.
 */
public enum BodyPart implements StringRepresentable {
    HEAD("head"),
    TORSO("torso"),
    LEFT_ARM("left_arm"),
    RIGHT_ARM("right_arm"),
    LEFT_LEG("left_leg"),
    RIGHT_LEG("right_leg");

    /**
     * Decodes by serialized name, so changing a name string stops saved values from loading.
     */
    public static final Codec<BodyPart> CODEC = StringRepresentable.fromEnum(BodyPart::values);
    /**
     * One shared array, which avoids the copy that values() makes on each call.
     */
    public static final BodyPart[] VALUES = values();

    private final String name;

    BodyPart(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public boolean isArm() {
        return this == LEFT_ARM || this == RIGHT_ARM;
    }

    public boolean isLeg() {
        return this == LEFT_LEG || this == RIGHT_LEG;
    }

    public boolean isLeft() {
        return this == LEFT_ARM || this == LEFT_LEG;
    }

    public BodyPart opposite() {
        return switch (this) {
            case LEFT_ARM -> RIGHT_ARM;
            case RIGHT_ARM -> LEFT_ARM;
            case LEFT_LEG -> RIGHT_LEG;
            case RIGHT_LEG -> LEFT_LEG;
            default -> this;
        };
    }

    public static BodyPart arm(boolean left) {
        return left ? LEFT_ARM : RIGHT_ARM;
    }

    public static BodyPart leg(boolean left) {
        return left ? LEFT_LEG : RIGHT_LEG;
    }

    /**
     * The key ends with the serialized name, for example the suffix "left_arm" for LEFT_ARM.
     */
    public String translationKey() {
        return "body_part.brutally_realistic." + name;
    }
}
