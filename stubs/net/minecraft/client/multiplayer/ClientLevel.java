// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel, written from the mod's callers.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
