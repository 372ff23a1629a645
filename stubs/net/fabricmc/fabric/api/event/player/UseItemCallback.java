// Stand-in for Fabric's net.fabricmc.fabric.api.event.player.UseItemCallback, written from the mod's callers.
package net.fabricmc.fabric.api.event.player;

public class UseItemCallback {
}
