// Stand-in for Minecraft's net.minecraft.client.server.IntegratedServer, written from the mod's callers.
package net.minecraft.client.server;

public class IntegratedServer {
}
