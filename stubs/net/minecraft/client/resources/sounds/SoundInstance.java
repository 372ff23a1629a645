// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SoundInstance, written from the mod's callers.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import org.jetbrains.annotations.Nullable;

/** A sound to be played: what, where, how loud. */
public interface SoundInstance {
    enum Attenuation { NONE, LINEAR }

    static RandomSource createUnseededRandom() { return RandomSource.create(); }

    @Nullable Identifier getIdentifier();
    SoundSource getSource();
    boolean isLooping();
    boolean isRelative();
    int getDelay();
    float getVolume();
    float getPitch();
    double getX();
    double getY();
    double getZ();
    Attenuation getAttenuation();
    default boolean canStartSilent() { return false; }
    default boolean canPlaySound() { return true; }
}
