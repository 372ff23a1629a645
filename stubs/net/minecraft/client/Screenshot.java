// Stand-in for Minecraft's net.minecraft.client.Screenshot, written from the mod's callers.
package net.minecraft.client;

public class Screenshot {
}
