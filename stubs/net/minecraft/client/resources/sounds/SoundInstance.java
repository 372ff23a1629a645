// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SoundInstance, written from the mod's callers.
package net.minecraft.client.resources.sounds;

public class SoundInstance {
}
