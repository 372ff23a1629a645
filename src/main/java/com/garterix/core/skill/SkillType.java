package com.garterix.core.skill;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * The six skills. The declaration order fixes the ordinal used in the network
 * encoding.
 */
public enum SkillType implements StringRepresentable {

    /**
     * The wire uses ordinals, so reordering or inserting here breaks network sync between
     * versions. The serialized names are what persistence stores.
     */
    SMITH("smith"),
    HUNTER("hunter"),
    HEALER("healer"),
    FARMER("farmer"),
    SURVIVALIST("survivalist"),
    BUILDER("builder");

    public static final Codec<SkillType> CODEC = StringRepresentable.fromEnum(SkillType::values);

    /** Cached {@code values()}, indexed by ordinal. */
    public static final SkillType[] VALUES = values();

    private final String name;

    SkillType(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public String translationKey() {
        return "skill.brutally_realistic." + name;
    }
}
