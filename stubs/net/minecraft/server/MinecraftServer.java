// Stand-in for Minecraft's net.minecraft.server.MinecraftServer, written from the mod's callers.
package net.minecraft.server;

public class MinecraftServer {
}
