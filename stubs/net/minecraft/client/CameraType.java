// Stand-in for Minecraft's net.minecraft.client.CameraType, written from the mod's callers.
package net.minecraft.client;

public class CameraType {
}
