// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager, written from the mod's callers.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/** Keeps the sounds "playing"; tickable ones tick until they stop. No audio is produced. */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) { playing.add(sound); }
    public boolean isActive(SoundInstance sound) { return playing.contains(sound); }
    public void stop(SoundInstance sound) { playing.remove(sound); }
    public void stop() { playing.clear(); }

    /**
     * paused is ignored here; real Minecraft does not tick sounds while paused.
     */
    public void tick(boolean paused) {
        for (SoundInstance s : List.copyOf(playing)) {
            if (s instanceof TickableSoundInstance t) {
                t.tick();
                if (t.isStopped()) playing.remove(s);
            } else {
                playing.remove(s);
            }
        }
    }

    public List<SoundInstance> playing() { return playing; }
}
