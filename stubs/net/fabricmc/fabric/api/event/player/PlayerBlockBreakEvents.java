// Stand-in for Fabric's net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents, written from the mod's callers.
package net.fabricmc.fabric.api.event.player;

public class PlayerBlockBreakEvents {
}
