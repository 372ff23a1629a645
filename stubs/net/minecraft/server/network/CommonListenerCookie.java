// Stand-in for Minecraft's net.minecraft.server.network.CommonListenerCookie, written from the mod's callers.
package net.minecraft.server.network;

public class CommonListenerCookie {
}
