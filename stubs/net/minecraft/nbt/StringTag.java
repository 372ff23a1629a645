// Stand-in for Minecraft's net.minecraft.nbt.StringTag, written from the mod's callers.
package net.minecraft.nbt;

import java.util.Optional;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) { return new StringTag(value); }

    @Override public byte getId() { return TAG_STRING; }
    @Override public StringTag copy() { return this; }
    @Override public Optional<String> asString() { return Optional.of(value); }
    /**
     * Backslashes stay unescaped here, unlike Minecraft's quoting.
     */
    @Override public String toString() { return '"' + value.replace("\"", "\\\"") + '"'; }
}
