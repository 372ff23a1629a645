// Stand-in for Minecraft's net.minecraft.server.players.SleepStatus, written from the mod's mixins.
package net.minecraft.server.players;

import java.util.List;
import net.minecraft.server.level.ServerPlayer;

/** Counts a level's sleeping players against the share of players the night skip needs. */
public class SleepStatus {
    private int active;
    private int sleeping;

    public void update(List<ServerPlayer> players) {
        active = (int) players.stream().filter(p -> !p.isSpectator()).count();
        sleeping = (int) players.stream().filter(p -> !p.isSpectator() && p.isSleeping()).count();
    }

    private int sleepersNeeded(int percentage) { return Math.max(1, (active * percentage + 99) / 100); }

    public boolean areEnoughSleeping(int percentage) { return sleeping >= sleepersNeeded(percentage); }

    public boolean areEnoughDeepSleeping(int percentage, List<ServerPlayer> players) {
        return players.stream().filter(ServerPlayer::isSleepingLongEnough).count() >= sleepersNeeded(percentage);
    }
}
