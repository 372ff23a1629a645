// Stand-in for Minecraft's net.minecraft.client.input.MouseButtonInfo, written from the mod's callers.
package net.minecraft.client.input;

public class MouseButtonInfo {
}
