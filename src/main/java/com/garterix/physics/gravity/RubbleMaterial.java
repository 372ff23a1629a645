/*
 * Lists the eleven rubble materials. Each constant fixes the serialized name, map colour, dust
 * colour and rock flag, and RubbleBlocks turns the map colour and sound into block properties.
 */
package com.garterix.physics.gravity;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

/**
 * The materials rubble can be made of: serialized name, map colour, dust colour and whether it
 * is rock (gravel sound) or earth (rooted dirt sound).
 */
public enum RubbleMaterial implements StringRepresentable {
    STONE("stone", MapColor.STONE, 0x8a8a8a, true),
    DEEPSLATE("deepslate", MapColor.DEEPSLATE, 0x505056, true),
    TUFF("tuff", MapColor.TERRACOTTA_GRAY, 0x6c6d66, true),
    GRANITE("granite", MapColor.DIRT, 0x9a6a57, true),
    DIORITE("diorite", MapColor.QUARTZ, 0xbdbdbd, true),
    ANDESITE("andesite", MapColor.STONE, 0x888888, true),
    CALCITE("calcite", MapColor.TERRACOTTA_WHITE, 0xdfe0dc, true),
    DRIPSTONE("dripstone", MapColor.TERRACOTTA_BROWN, 0x866b5c, true),
    SANDSTONE("sandstone", MapColor.SAND, 0xd8cb9b, true),
    RED_SANDSTONE("red_sandstone", MapColor.COLOR_ORANGE, 0xba6625, true),
    /**
     * This is the only non-rock material, so it is the only one whose sound() is rooted dirt
     * rather than gravel.
     */
    EARTH("earth", MapColor.DIRT, 0x79553a, false);

    /**
     * The codec looks constants up by getSerializedName, so the name strings above must stay
     * distinct.
     */
    public static final StringRepresentable.EnumCodec<RubbleMaterial> CODEC =
            StringRepresentable.fromEnum(RubbleMaterial::values);

    private final String name;
    private final MapColor mapColor;
    private final int dustColor;
    private final boolean rock;

    RubbleMaterial(String name, MapColor mapColor, int dustColor, boolean rock) {
        this.name = name;
        this.mapColor = mapColor;
        this.dustColor = dustColor;
        this.rock = rock;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public MapColor mapColor() {
        return mapColor;
    }

    public int dustColor() {
        return dustColor;
    }

    public boolean rock() {
        return rock;
    }

    /**
     * The sound is derived from rock rather than stored, so STONE gives GRAVEL and EARTH gives
     * ROOTED_DIRT.
     */
    public SoundType sound() {
        return rock ? SoundType.GRAVEL : SoundType.ROOTED_DIRT;
    }
}
