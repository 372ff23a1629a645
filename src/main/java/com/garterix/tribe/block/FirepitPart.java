/*
 * Names the four cells of the 2x2 hearth by their x/z offset from the NW origin. origin subtracts
 * that offset and at adds it, so an SE part at (10, 64, 20) has its origin at (9, 64, 19).
 */
package com.garterix.tribe.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;

public enum FirepitPart implements StringRepresentable {
    NW("nw", 0, 0),
    NE("ne", 1, 0),
    SW("sw", 0, 1),
    SE("se", 1, 1);

    public static final FirepitPart[] VALUES = values();

    private final String name;
    public final int dx;
    public final int dz;

    FirepitPart(String name, int dx, int dz) {
        this.name = name;
        this.dx = dx;
        this.dz = dz;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public BlockPos origin(BlockPos pos) {
        return pos.offset(-dx, 0, -dz);
    }

    public BlockPos at(BlockPos origin) {
        return origin.offset(dx, 0, dz);
    }
}
