// Stand-in for Minecraft's com.mojang.blaze3d.platform.cursor.CursorType, written from the mod's callers.
package com.mojang.blaze3d.platform.cursor;

public final class CursorType {
    private final String name;
    public CursorType(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
