/*
 * Immutable snapshot of one ground decal: its kind, position, heading, style bytes, flag bits and
 * lifetime window. The with methods return modified copies, and write and read serialize every
 * field in one fixed order that each must mirror. y travels as a float, so a decoded mark's y can
 * differ slightly from the double that was sent.
 */
package com.garterix.core.marks;

import net.minecraft.network.FriendlyByteBuf;

/** A small persistent world decal — a track or a puddle. Immutable and synced whole. */
public record GroundMark(long id, byte kind, double x, double y, double z, float heading, byte shape,
                         byte variant, byte flags, long born, int life) {

    public static final byte TRACK = 0;
    public static final byte PUDDLE = 1;

    public static final byte PUDDLE_SHAPE = 8;

    public static final byte FLAG_RIGHT = 1;
    /**
     * Bit masks tested against flags. Both can be set at once, giving flags 3.
     */
    public static final byte FLAG_HEAVY = 1 << 1;

    public boolean right() {
        return (flags & FLAG_RIGHT) != 0;
    }

    public boolean heavy() {
        return (flags & FLAG_HEAVY) != 0;
    }

    /**
     * Wear age 0..3 (fresh → worn). Reaches 3 only once ¾ of the life has elapsed.
     */
    public int age(long now) {
        // Scales elapsed time to quarters of the life. With life 100, 50 elapsed ticks give
        // 50*4/100 = 2, and 75 give 3. Negative elapsed time clamps to 0, and a life of 0 counts
        // as 1.
        return (int) Math.max(0, Math.min(3, (now - born) * 4 / Math.max(1, life)));
    }

    public GroundMark withVariant(byte newVariant) {
        return new GroundMark(id, kind, x, y, z, heading, shape, newVariant, flags, born, life);
    }

    public GroundMark withLife(long newBorn, int newLife) {
        return new GroundMark(id, kind, x, y, z, heading, shape, variant, flags, newBorn, newLife);
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeVarLong(id);
        buf.writeByte(kind);
        buf.writeDouble(x);
        buf.writeFloat((float) y);
        buf.writeDouble(z);
        buf.writeFloat(heading);
        buf.writeByte(shape);
        buf.writeByte(variant);
        buf.writeByte(flags);
        buf.writeVarLong(born);
        buf.writeVarInt(life);
    }

    public static GroundMark read(FriendlyByteBuf buf) {
        return new GroundMark(buf.readVarLong(), buf.readByte(), buf.readDouble(), buf.readFloat(),
                buf.readDouble(), buf.readFloat(), buf.readByte(), buf.readByte(), buf.readByte(),
                buf.readVarLong(), buf.readVarInt());
    }
}
