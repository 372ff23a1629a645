// Stand-in for Minecraft's net.minecraft.client.resources.sounds.AbstractSoundInstance, written from the mod's callers.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final @Nullable SoundEvent sound;
    protected final @Nullable Identifier identifier;
    protected final SoundSource source;
    protected final RandomSource random;
    protected float volume = 1.0F;
    protected float pitch = 1.0F;
    protected double x, y, z;
    protected boolean looping;
    protected int delay;
    protected SoundInstance.Attenuation attenuation = SoundInstance.Attenuation.LINEAR;
    protected boolean relative;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
        // getIdentifier() gives null for such sounds here, unlike Minecraft, which takes the
        // identifier from the sound event.
        this.identifier = null;
        this.source = source;
        this.random = random;
    }

    protected AbstractSoundInstance(Identifier identifier, SoundSource source, RandomSource random) {
        this.sound = null;
        this.identifier = identifier;
        this.source = source;
        this.random = random;
    }

    @Override public @Nullable Identifier getIdentifier() { return identifier; }
    @Override public SoundSource getSource() { return source; }
    @Override public boolean isLooping() { return looping; }
    @Override public boolean isRelative() { return relative; }
    @Override public int getDelay() { return delay; }
    @Override public float getVolume() { return volume; }
    @Override public float getPitch() { return pitch; }
    @Override public double getX() { return x; }
    @Override public double getY() { return y; }
    @Override public double getZ() { return z; }
    @Override public SoundInstance.Attenuation getAttenuation() { return attenuation; }
}
