// Stand-in for Minecraft's net.minecraft.nbt.IntTag, written from the mod's callers.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int value) { return new IntTag(value); }

    @Override public byte getId() { return TAG_INT; }
    @Override public IntTag copy() { return this; }
    @Override public Number box() { return value; }
    @Override public String toString() { return value + ""; }
}
