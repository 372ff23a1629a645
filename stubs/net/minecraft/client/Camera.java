// Stand-in for Minecraft's net.minecraft.client.Camera, written from the mod's callers.
package net.minecraft.client;

public class Camera {
}
