// Stand-in for Minecraft's net.minecraft.ChatFormatting, written from the mod's callers.
package net.minecraft;

public class ChatFormatting {
}
