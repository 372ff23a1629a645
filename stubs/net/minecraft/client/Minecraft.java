// Stand-in for Minecraft's net.minecraft.client.Minecraft, written from the mod's callers.
package net.minecraft.client;

public class Minecraft {
}
