// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence, written from the mod's callers.
package net.minecraft.util;

public class FormattedCharSequence {
}
