// Stand-in for Minecraft's net.minecraft.network.chat.Style, written from the mod's callers.
package net.minecraft.network.chat;

public class Style {
}
