// Stand-in for Minecraft's net.minecraft.network.chat.FormattedText, written from the mod's callers.
package net.minecraft.network.chat;

public class FormattedText {
}
