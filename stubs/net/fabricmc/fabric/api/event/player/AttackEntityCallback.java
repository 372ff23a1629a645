// Stand-in for Fabric's net.fabricmc.fabric.api.event.player.AttackEntityCallback, written from the mod's callers.
package net.fabricmc.fabric.api.event.player;

public class AttackEntityCallback {
}
