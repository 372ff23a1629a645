// Stand-in for Minecraft's net.minecraft.locale.Language, written from the mod's callers.
package net.minecraft.locale;

public class Language {
}
