// Stand-in for Minecraft's net.minecraft.sounds.SoundSource, written from the mod's callers.
package net.minecraft.sounds;

public class SoundSource {
}
