// Stand-in for Minecraft's net.minecraft.server.ServerAdvancementManager, written from the mod's callers.
package net.minecraft.server;

public class ServerAdvancementManager {
}
