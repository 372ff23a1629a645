// Stand-in for Minecraft's net.minecraft.world.level.gameevent.GameEvent, written from the mod's callers.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static class Context {
    }
}
