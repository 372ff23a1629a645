// Stand-in for Minecraft's net.minecraft.client.resources.sounds.TickableSoundInstance, written from the mod's callers.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();
    void tick();
}
