// Stand-in for Minecraft's net.minecraft.server.PlayerAdvancements, written from the mod's callers.
package net.minecraft.server;

public class PlayerAdvancements {
}
