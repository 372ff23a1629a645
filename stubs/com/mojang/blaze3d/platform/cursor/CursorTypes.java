// Stand-in for Minecraft's com.mojang.blaze3d.platform.cursor.CursorTypes, written from the mod's callers.
package com.mojang.blaze3d.platform.cursor;

public class CursorTypes {
}
