// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SimpleSoundInstance, written from the mod's callers.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A one-shot sound. */
public class SimpleSoundInstance extends AbstractSoundInstance {
    /**
     * Volume defaults to 0.25, as in real Minecraft.
     */
    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, RandomSource random,
                               double x, double y, double z) {
        super(sound, source, random);
        this.volume = volume;
        this.pitch = pitch;
        this.x = x; this.y = y; this.z = z;
    }

    private SimpleSoundInstance(SoundEvent sound, float pitch, float volume) {
        this(sound, SoundSource.MASTER, volume, pitch, SoundInstance.createUnseededRandom(), 0.0, 0.0, 0.0);
        this.relative = true;
        this.attenuation = SoundInstance.Attenuation.NONE;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) { return forUI(sound, pitch, 0.25F); }
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) { return new SimpleSoundInstance(sound, pitch, volume); }
    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) { return forUI(sound.value(), pitch); }
    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch, float volume) { return forUI(sound.value(), pitch, volume); }
}
