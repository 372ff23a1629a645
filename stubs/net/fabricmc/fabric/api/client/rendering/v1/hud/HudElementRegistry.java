// Stand-in for Fabric's net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry, written from the mod's callers.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

public class HudElementRegistry {
}
