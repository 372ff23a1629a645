// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel, written from the mod's callers.
package net.minecraft.server.level;

public class ServerLevel {
}
