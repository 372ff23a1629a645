// Stand-in for Minecraft's net.minecraft.client.resources.sounds.AbstractTickableSoundInstance, written from the mod's callers.
package net.minecraft.client.resources.sounds;

public class AbstractTickableSoundInstance {
}
