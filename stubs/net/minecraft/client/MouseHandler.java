// Stand-in for Minecraft's net.minecraft.client.MouseHandler, written from the mod's callers.
package net.minecraft.client;

public class MouseHandler {
}
