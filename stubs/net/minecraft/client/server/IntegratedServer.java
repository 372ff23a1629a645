// Stand-in for Minecraft's net.minecraft.client.server.IntegratedServer, written from the mod's callers.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

/** The server that runs inside the client in single player. */
public class IntegratedServer extends MinecraftServer {
    public IntegratedServer() {}

    /**
     * Always false in this stub; the real server reports true once opened to LAN.
     */
    public boolean isPublished() { return false; }
}
