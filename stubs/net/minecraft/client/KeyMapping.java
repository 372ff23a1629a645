// Stand-in for Minecraft's net.minecraft.client.KeyMapping, written from the mod's callers.
package net.minecraft.client;

public class KeyMapping {
}
