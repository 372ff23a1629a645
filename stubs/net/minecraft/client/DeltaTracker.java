// Stand-in for Minecraft's net.minecraft.client.DeltaTracker, written from the mod's callers.
package net.minecraft.client;

public class DeltaTracker {
}
