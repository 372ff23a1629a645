// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents, written from the mod's callers.
package net.minecraft.sounds;

public class SoundEvents {
}
